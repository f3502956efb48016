package com.onesignal;

/** Stand-in for the OneSignal SDK (push service):  the device's push subscription. */
public class OSSubscriptionState {
    private final boolean subscribed;
    private final String userId;
    private final String pushToken;

    OSSubscriptionState(boolean subscribed, String userId, String pushToken) {
        this.subscribed = subscribed;
        this.userId = userId;
        this.pushToken = pushToken;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public String getUserId() {
        return userId;
    }

    public String getPushToken() {
        return pushToken;
    }
}
