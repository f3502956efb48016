package com.onesignal;

/** Stand-in for the OneSignal SDK (push service):  the device's permission and subscription when asked. */
public class OSDeviceState {
    private final boolean notificationsEnabled;
    private final OSSubscriptionState subscription;

    OSDeviceState(boolean notificationsEnabled, OSSubscriptionState subscription) {
        this.notificationsEnabled = notificationsEnabled;
        this.subscription = subscription;
    }

    public boolean areNotificationsEnabled() {
        return notificationsEnabled;
    }

    public boolean isSubscribed() {
        return subscription.isSubscribed();
    }

    public String getUserId() {
        return subscription.getUserId();
    }

    public String getPushToken() {
        return subscription.getPushToken();
    }
}
