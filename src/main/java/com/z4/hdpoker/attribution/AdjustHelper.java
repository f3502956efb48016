/*
 * Wraps the Adjust SDK for the game. onCreate builds a production config and registers an
 * attribution listener that converts each attribution to JSON and pushes it to native code through
 * onAttributionData. The other methods pass event, revenue, enable, offline and erasure calls
 * straight to Adjust. getAttributionData pulls the current attribution through the same
 * attributionToJson helper, so both the push and pull paths give native code the same JSON shape.
 */
package com.z4.hdpoker.attribution;

import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.adjust.sdk.LogLevel;
import com.z4.hdpoker.utilities.Utilities;

import org.json.JSONException;
import org.json.JSONObject;

public class AdjustHelper {

    private static final String TAG = "AdjustHelper";

    public static void onCreate() {

        Log.d(TAG, "Initializing Adjust SDK...");

        AdjustConfig config = new AdjustConfig(Utilities.getContext(), "YOUR_ADJUST_APP_TOKEN", AdjustConfig.ENVIRONMENT_PRODUCTION);
        config.setLogLevel(LogLevel.INFO);
        // Runs on each attribution change the SDK reports; native code gets a JSON string, or an
        // empty string if the conversion fails.
        config.setOnAttributionChangedListener(attribution -> {
            Log.d(TAG, "Adjust onAttributionChanged: " + attribution.toString());
            onAttributionData(attributionToJson(attribution));
        });
        Adjust.onCreate(config);
    }

    public static void trackEvent(String eventToken) {
        AdjustEvent event = new AdjustEvent(eventToken);
        Adjust.trackEvent(event);
    }

    public static void trackRevenue(String eventToken, String currency, double revenue) {
        AdjustEvent event = new AdjustEvent(eventToken);
        // The revenue amount and currency code are attached to the event before it is tracked; the
        // same token as trackEvent can carry revenue this way.
        event.setRevenue(revenue, currency);
        Adjust.trackEvent(event);
    }

    public static void enableTracking(boolean enabled) {
        Adjust.setEnabled(enabled);
    }

    public static boolean isTrackingEnabled() {
        return Adjust.isEnabled();
    }

    public static void setOfflineMode(boolean enabled) {
        Adjust.setOfflineMode(enabled);
    }

    // GDPR Right to Erasure
    public static void gdprForgetMe() {
        Adjust.gdprForgetMe(Utilities.getContext());
    }

    public static String getAdjustDeviceID() {
        String adid = Adjust.getAdid();
        // Maps a null Adjust ID to an empty string so callers never receive null.
        return adid == null ? "" : adid;
    }

    public static String getAttributionData() {
        // Returns an empty string when the SDK has no attribution yet.
        return attributionToJson(Adjust.getAttribution());
    }

    /**
     * Returns an empty string both for a null attribution and when a put fails, so callers cannot
     * tell these cases apart. Null fields are simply left out of the JSON by JSONObject.put.
     */
    private static String attributionToJson(AdjustAttribution attribution) {
        if(attribution != null) {

            JSONObject json = new JSONObject();
            try {
                json.put("trackerToken", attribution.trackerToken);
                json.put("trackerName", attribution.trackerName);
                json.put("network", attribution.network);
                json.put("campaign", attribution.campaign);
                json.put("adgroup", attribution.adgroup);
                json.put("creative", attribution.creative);
                json.put("clickLabel", attribution.clickLabel);
                json.put("adid", attribution.adid);
                json.put("fbInstallReferrer", attribution.fbInstallReferrer);
                return json.toString();
            } catch (JSONException e) {
                Log.e(TAG, "JSON error", e);
            }
        }
        return "";
    }

    // Native Callback
    private static native void onAttributionData(String data);
}
