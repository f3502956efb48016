package com.z4.hdpoker.onesignal;

import com.onesignal.OSPermissionObserver;
import com.onesignal.OSPermissionStateChanges;

/*
* Permission observer
* Fires when system permission is granted or revoked.
*/
public class HdpPermissionObserver implements OSPermissionObserver
{
    @Override
    public void onOSPermissionChanged(OSPermissionStateChanges stateChanges)
    {
        // Only the new state is passed on: true when notifications are now enabled.
        OneSignalHelper.postPermissionStateChanged(stateChanges.getTo().areNotificationsEnabled());
    }
}
