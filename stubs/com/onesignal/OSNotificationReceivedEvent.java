package com.onesignal;

/**
 * Stand-in for the OneSignal SDK (push service): a notification that arrived while the app is in
 * the foreground. complete(notification) shows it; complete(null) shows nothing.
 */
public class OSNotificationReceivedEvent {
    private final OSNotification notification;

    OSNotificationReceivedEvent(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }

    public void complete(OSNotification notification) {
        if (notification != null) OneSignal.display(notification);
    }
}
