/*
 * Handles a notification that arrives while the app is in the foreground. It reports the
 * notification to native code as not opened, then displays it only if popups were enabled through
 * OneSignalHelper.enablePopups.
 */
package com.z4.hdpoker.onesignal;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationReceivedEvent;
import com.onesignal.OneSignal;

public class HdpReceivedHandler implements OneSignal.OSNotificationWillShowInForegroundHandler
{
    @Override
    public void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent)
    {
        OSNotification notification = notificationReceivedEvent.getNotification();
        OneSignalHelper.handleNotification(false, notification);
        // Completing with null suppresses the system display, but native code has still received
        // the payload above.
        notificationReceivedEvent.complete(OneSignalHelper.showAllNotifications() ? notification : null);
    }
}
