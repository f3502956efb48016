/*
 * Sets up OneSignal push handling, routes its events to native code through three native
 * callbacks, and offers static wrappers for device state, email, external id and push
 * subscription. onCreate must run before the other calls. It creates the handler and observer
 * objects, initialises the SDK with the app context, sets the app id and registers them. The
 * foreground handler reads _inFocusDisplay, set by enablePopups, to decide whether to display
 * incoming notifications while the app is open. Notification payloads cross to native code as JSON
 * text.
 */
package com.z4.hdpoker.onesignal;

import android.util.Log;

import com.onesignal.OSNotification;
import com.onesignal.OneSignal;
import com.z4.hdpoker.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class OneSignalHelper
{
    private static final String APP_ID = "YOUR_ONESIGNAL_APP_ID";
    private static final String TAG = "OneSignalHelper";

    private static HdpSubscriptionObserver _subscriptionObserver;
    private static HdpPermissionObserver _permissionObserver;
    private static OneSignal.OSNotificationWillShowInForegroundHandler _showHandler;
    private static OneSignal.OSNotificationOpenedHandler _openHandler;

    private static native void onSubscribed(String userId, String pushToken);
    private static native void onPermissionStateChanged(boolean enabled);
    private static native void onNotification(boolean opened, String json);

    /**
     * Defaults to false, so foreground notifications are not displayed until enablePopups(true) is
     * called.
     */
    private static boolean _inFocusDisplay;

    public static void onCreate()
    {
        _subscriptionObserver = new HdpSubscriptionObserver();
        _permissionObserver = new HdpPermissionObserver();
        _openHandler = new HdpOpenedHandler();
        _showHandler = new HdpReceivedHandler();

        OneSignal.initWithContext(Utilities.getContext());

        OneSignal.setAppId(APP_ID);
        OneSignal.setNotificationWillShowInForegroundHandler(_showHandler);
        OneSignal.setNotificationOpenedHandler(_openHandler);

        OneSignal.addSubscriptionObserver(_subscriptionObserver);
        OneSignal.addPermissionObserver(_permissionObserver);
    }

    public static void enablePopups(boolean enabled)
    {
        _inFocusDisplay = enabled;
    }

    public static void setEmail(String email)
    {
        OneSignal.setEmail(email);
    }

    public static void postNotification(String json)
    {
        try
        {
            JSONObject data = new JSONObject(json);
            // The parsed object goes to OneSignal with no response handler, so the send result is
            // never reported back; malformed JSON is only logged.
            OneSignal.postNotification(data, null);
        }
        catch (JSONException e)
        {
            Log.e(TAG, "JSON error", e);
        }
    }

    public static void clearAllNotifications()
    {
        OneSignal.clearOneSignalNotifications();
    }

    public static boolean hasPermission()
    {
        // These getters read the SDK's device state on each call.
        return(OneSignal.getDeviceState().areNotificationsEnabled());
    }

    public static boolean isSubscribed()
    {
        return(OneSignal.getDeviceState().isSubscribed());
    }

    public static String getUserId()
    {
        return(OneSignal.getDeviceState().getUserId());
    }

    public static String getPushToken()
    {
        return(OneSignal.getDeviceState().getPushToken());
    }

    public static void setSubsciption(boolean enabled)
    {
        // The flag is inverted: enabled true calls disablePush(false), turning push back on.
        OneSignal.disablePush(!enabled);
    }

    public static boolean showAllNotifications()
    {
        return _inFocusDisplay;
    }

    public static void handleNotification(boolean opened, OSNotification osNotification)
    {
        // A null notification is dropped without calling native code.
        if(osNotification != null)
        {
            JSONObject obj = osNotification.toJSONObject();
            onNotification(opened, obj.toString());
        }
    }

    /**
     * This and postPermissionStateChanged let the observer classes reach the private native
     * methods.
     */
    public static void postSubscribed(String userId, String pushToken)
    {
        onSubscribed(userId, pushToken);
    }

    public static void postPermissionStateChanged(boolean enabled)
    {
        onPermissionStateChanged(enabled);
    }

    public static void setExternalID(String extID)
    {
        OneSignal.setExternalUserId(extID);
    }
}
