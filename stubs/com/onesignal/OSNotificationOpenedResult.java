package com.onesignal;

/** Stand-in for the OneSignal SDK (push service):  a notification that the user opened. */
public class OSNotificationOpenedResult {
    private final OSNotification notification;

    OSNotificationOpenedResult(OSNotification notification) {
        this.notification = notification;
    }

    public OSNotification getNotification() {
        return notification;
    }
}
