package com.onesignal;

/** Stand-in for the OneSignal SDK (push service):  hears each change of the push subscription. */
public interface OSSubscriptionObserver {
    void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges);
}
