/*
 * Forwards a notification the user opened to OneSignalHelper with the opened flag set, which
 * passes it on to native code as JSON.
 */
package com.z4.hdpoker.onesignal;

import com.onesignal.OSNotification;
import com.onesignal.OSNotificationOpenedResult;
import com.onesignal.OneSignal;

public class HdpOpenedHandler implements OneSignal.OSNotificationOpenedHandler
{
    @Override
    public void notificationOpened(OSNotificationOpenedResult result)
    {
        OSNotification notification = result.getNotification();
        OneSignalHelper.handleNotification(true, notification);
    }
}
