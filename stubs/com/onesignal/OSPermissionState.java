package com.onesignal;

/** Stand-in for the OneSignal SDK (push service):  whether notifications are allowed. */
public class OSPermissionState {
    private final boolean notificationsEnabled;

    OSPermissionState(boolean notificationsEnabled) {
        this.notificationsEnabled = notificationsEnabled;
    }

    public boolean areNotificationsEnabled() {
        return notificationsEnabled;
    }
}
