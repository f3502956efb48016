/*
 * Posts the new user id and push token to native code only on a change from unsubscribed to
 * subscribed.
 */
package com.z4.hdpoker.onesignal;

import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;

/*
* Subscription observer
* Fires when push subscription status changes.
*/
public class HdpSubscriptionObserver implements OSSubscriptionObserver
{
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges stateChanges)
    {
        // Unsubscribing, or a change that stays subscribed such as a new token, posts nothing.
        if (!stateChanges.getFrom().isSubscribed() && stateChanges.getTo().isSubscribed())
        {
            OneSignalHelper.postSubscribed(stateChanges.getTo().getUserId(), stateChanges.getTo().getPushToken());
        }
    }
}
