package com.adjust.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Stand-in for the Adjust SDK (ad attribution), which needs Adjust's servers. On start the device
 * gets an adid, kept across starts, and the install is attributed as organic, since no ad click
 * reaches it here; the attribution goes to the config's listener on the main looper. Tracked events
 * are kept in trackedEvents while tracking is enabled.
 */
public class Adjust {
    private static final String TAG = "Adjust";
    private static final String PREFS = "adjust_stand_in";

    public static final List<AdjustEvent> trackedEvents = new ArrayList<>();

    private static String adid;
    private static AdjustAttribution attribution;
    private static boolean enabled;
    private static boolean offline;

    public static void onCreate(AdjustConfig config) {
        SharedPreferences prefs = config.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        adid = prefs.getString("adid", null);
        if (adid == null) {
            adid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("adid", adid).apply();
        }
        enabled = true;
        Log.println(config.logLevel.ordinal() + Log.VERBOSE, TAG, "Started " + config.appToken + " in " + config.environment);

        attribution = new AdjustAttribution();
        attribution.trackerName = "Organic";
        attribution.network = "Organic";
        attribution.adid = adid;
        final AdjustAttribution delivered = attribution;
        if (config.attributionListener != null) {
            new Handler(Looper.getMainLooper()).post(() -> config.attributionListener.onAttributionChanged(delivered));
        }
    }

    public static void trackEvent(AdjustEvent event) {
        if (enabled) trackedEvents.add(event);
    }

    public static void setEnabled(boolean enabled) {
        Adjust.enabled = enabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setOfflineMode(boolean enabled) {
        offline = enabled;
        Log.i(TAG, offline ? "Offline: events are kept until online" : "Online");
    }

    /** Forgets the device: no adid, no attribution, and tracking disabled. */
    public static void gdprForgetMe(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().apply();
        adid = null;
        attribution = null;
        enabled = false;
    }

    public static String getAdid() {
        return adid;
    }

    public static AdjustAttribution getAttribution() {
        return attribution;
    }
}
