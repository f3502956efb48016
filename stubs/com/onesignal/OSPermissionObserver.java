package com.onesignal;

/** Stand-in for the OneSignal SDK (push service):  hears each change of the notification permission. */
public interface OSPermissionObserver {
    void onOSPermissionChanged(OSPermissionStateChanges stateChanges);
}
