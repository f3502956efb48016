package com.onesignal;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.core.app.NotificationManagerCompat;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the OneSignal SDK and its push service, which needs OneSignal's server and FCM. The
 * device subscribes on start with a player id and push token kept across starts, while
 * notifications are allowed and push is not disabled. The notification permission follows the
 * device's and is checked each time an activity comes to the foreground. postNotification delivers
 * to this device when its player id is addressed; answers come on the main looper.
 */
public class OneSignal {

    public interface OSNotificationOpenedHandler {
        void notificationOpened(OSNotificationOpenedResult result);
    }

    public interface OSNotificationWillShowInForegroundHandler {
        void notificationWillShowInForeground(OSNotificationReceivedEvent notificationReceivedEvent);
    }

    public interface PostNotificationResponseHandler {
        void onSuccess(JSONObject response);

        void onFailure(JSONObject response);
    }

    private static final String PREFS = "onesignal_stand_in";
    private static final String CHANNEL = "onesignal_default";
    private static final String ACTION_OPENED = "com.onesignal.NOTIFICATION_OPENED";
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<OSSubscriptionObserver> subscriptionObservers = new ArrayList<>();
    private static final List<OSPermissionObserver> permissionObservers = new ArrayList<>();
    private static final Set<Integer> shownNotifications = new HashSet<>();

    private static Context context;
    private static OSNotificationWillShowInForegroundHandler willShowHandler;
    private static OSNotificationOpenedHandler openedHandler;
    private static OSSubscriptionState subscription = new OSSubscriptionState(false, null, null);
    private static boolean notificationsEnabled;
    private static boolean pushDisabled;
    private static int foregroundActivities;
    private static String email;
    private static String externalUserId;

    public static void initWithContext(Context appContext) {
        Context application = appContext.getApplicationContext();
        if (application == context) return;
        context = application;
        subscriptionObservers.clear();
        permissionObservers.clear();
        shownNotifications.clear();
        subscription = new OSSubscriptionState(false, null, null);
        pushDisabled = false;
        foregroundActivities = 0;
        notificationsEnabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        ((Application) context).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {
                foregroundActivities++;
                checkPermission();
            }
            @Override public void onActivityPaused(Activity activity) {
                foregroundActivities--;
            }
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
            @Override public void onActivityDestroyed(Activity activity) {}
        });
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context receiverContext, Intent intent) {
                opened(intent);
            }
        }, new IntentFilter(ACTION_OPENED), Context.RECEIVER_NOT_EXPORTED);
    }

    /**
     * The app id is ignored; the SDK uses it to register this device with the app on OneSignal's
     * server.
     */
    public static void setAppId(String appId) {
        main.post(OneSignal::updateSubscription);
    }

    public static void setNotificationWillShowInForegroundHandler(OSNotificationWillShowInForegroundHandler handler) {
        willShowHandler = handler;
    }

    public static void setNotificationOpenedHandler(OSNotificationOpenedHandler handler) {
        openedHandler = handler;
    }

    public static void addSubscriptionObserver(OSSubscriptionObserver observer) {
        subscriptionObservers.add(observer);
    }

    public static void addPermissionObserver(OSPermissionObserver observer) {
        permissionObservers.add(observer);
    }

    /**
     * The value is only stored here, where the SDK sends it to OneSignal's server; the same holds
     * for setExternalUserId.
     */
    public static void setEmail(String email) {
        OneSignal.email = email;
    }

    public static void setExternalUserId(String externalUserId) {
        OneSignal.externalUserId = externalUserId;
    }

    public static void disablePush(boolean disable) {
        pushDisabled = disable;
        updateSubscription();
    }

    public static OSDeviceState getDeviceState() {
        return new OSDeviceState(notificationsEnabled, subscription);
    }

    /**
     * Only notifications that this process has shown since initWithContext are cancelled.
     */
    public static void clearOneSignalNotifications() {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        for (int id : shownNotifications) manager.cancel(id);
        shownNotifications.clear();
    }

    /**
     * Takes a notification in the service's form: "include_player_ids", "headings" and "contents"
     * by language, and "data".
     */
    public static void postNotification(JSONObject json, PostNotificationResponseHandler handler) {
        // Only this device can receive the notification: other player ids are dropped, where the
        // service delivers to every listed subscriber.
        JSONArray playerIds = json.optJSONArray("include_player_ids");
        boolean toThisDevice = false;
        for (int i = 0; playerIds != null && i < playerIds.length(); i++) {
            toThisDevice |= playerIds.optString(i).equals(subscription.getUserId());
        }
        JSONObject notification = new JSONObject();
        try {
            notification.put("notificationId", UUID.randomUUID().toString());
            // Only the "en" heading and content are used, whatever language the device has.
            notification.put("title", json.optJSONObject("headings") == null ? "" : json.getJSONObject("headings").optString("en"));
            notification.put("body", json.optJSONObject("contents") == null ? "" : json.getJSONObject("contents").optString("en"));
            notification.putOpt("additionalData", json.optJSONObject("data"));
        } catch (JSONException e) {
            if (handler != null) handler.onFailure(json);
            return;
        }
        // Success is reported at once with the notification built here, not with the service's
        // reply from its server.
        if (handler != null) handler.onSuccess(notification);
        if (toThisDevice && subscription.isSubscribed()) main.post(() -> arrive(new OSNotification(notification)));
    }

    private static void arrive(OSNotification notification) {
        // Without a call to complete, the notification is never shown, where the SDK shows it on
        // its own after a time-out.
        if (foregroundActivities > 0 && willShowHandler != null) {
            willShowHandler.notificationWillShowInForeground(new OSNotificationReceivedEvent(notification));
        } else {
            display(notification);
        }
    }

    /** Shows the notification; opening it brings the app up and reaches the opened handler. */
    static void display(OSNotification notification) {
        NotificationManager manager = context.getSystemService(NotificationManager.class);
        manager.createNotificationChannel(new NotificationChannel(CHANNEL, "Notifications", NotificationManager.IMPORTANCE_DEFAULT));
        JSONObject json = notification.toJSONObject();
        int id = notification.getNotificationId().hashCode();
        Intent opened = new Intent(ACTION_OPENED).setPackage(context.getPackageName()).putExtra("notification", json.toString());
        Notification shown = new Notification.Builder(context, CHANNEL)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(json.optString("title"))
                .setContentText(json.optString("body"))
                .setContentIntent(PendingIntent.getBroadcast(context, id, opened, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT))
                .build();
        manager.notify(id, shown);
        shownNotifications.add(id);
    }

    private static void opened(Intent intent) {
        OSNotification notification;
        try {
            notification = new OSNotification(new JSONObject(intent.getStringExtra("notification")));
        } catch (JSONException e) {
            return;
        }
        int id = notification.getNotificationId().hashCode();
        context.getSystemService(NotificationManager.class).cancel(id);
        shownNotifications.remove(id);
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        if (openedHandler != null) openedHandler.notificationOpened(new OSNotificationOpenedResult(notification));
    }

    private static void checkPermission() {
        boolean enabled = NotificationManagerCompat.from(context).areNotificationsEnabled();
        if (enabled == notificationsEnabled) return;
        OSPermissionStateChanges changes = new OSPermissionStateChanges(new OSPermissionState(notificationsEnabled), new OSPermissionState(enabled));
        notificationsEnabled = enabled;
        for (OSPermissionObserver observer : permissionObservers) observer.onOSPermissionChanged(changes);
        updateSubscription();
    }

    private static void updateSubscription() {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains("player_id")) {
            prefs.edit().putString("player_id", UUID.randomUUID().toString()).putString("push_token", UUID.randomUUID().toString()).apply();
        }
        OSSubscriptionState from = subscription;
        subscription = new OSSubscriptionState(notificationsEnabled && !pushDisabled, prefs.getString("player_id", null), prefs.getString("push_token", null));
        // Observers hear only a flip of isSubscribed, so a new player id or push token on its own
        // is not reported, where the SDK reports those changes too.
        if (from.isSubscribed() == subscription.isSubscribed()) return;
        OSSubscriptionStateChanges changes = new OSSubscriptionStateChanges(from, subscription);
        for (OSSubscriptionObserver observer : subscriptionObservers) observer.onOSSubscriptionChanged(changes);
    }
}
