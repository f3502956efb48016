package io.branch.referral;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK and its link service, which can't be had here. The links that
 * BranchUniversalObject creates are kept with their data; a session opened by one of them gets
 * that data back as its referring params, with "+clicked_branch_link" and "+is_first_session".
 * Logged events are kept in loggedEvents while tracking is enabled. Answers come on the main looper.
 */
public class Branch {

    public interface BranchReferralInitListener {
        void onInitFinished(JSONObject referringParams, BranchError error);
    }

    public interface BranchLinkCreateListener {
        void onLinkCreate(String url, BranchError error);
    }

    private static final String PREFS = "branch_stand_in";
    private static Branch instance;

    /** The link service's created links: each short URL with its data. */
    private static final Map<String, JSONObject> links = new HashMap<>();

    public final List<JSONObject> loggedEvents = new ArrayList<>();
    String identity;
    private boolean trackingDisabled;
    private SharedPreferences prefs;
    private JSONObject latestReferringParams;

    public static Branch getInstance() {
        if (instance == null) instance = new Branch();
        return instance;
    }

    public static InitSessionBuilder sessionBuilder(Activity activity) {
        return new InitSessionBuilder(activity);
    }

    public static class InitSessionBuilder {
        private final Activity activity;
        private BranchReferralInitListener callback;
        private Uri data;

        InitSessionBuilder(Activity activity) {
            this.activity = activity;
        }

        public InitSessionBuilder withCallback(BranchReferralInitListener callback) {
            this.callback = callback;
            return this;
        }

        public InitSessionBuilder withData(Uri data) {
            this.data = data;
            return this;
        }

        public void init() {
            getInstance().startSession(activity, data, callback);
        }
    }

    private void startSession(Context context, Uri link, BranchReferralInitListener callback) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        JSONObject linkData = link == null ? null : links.get(link.toString());
        JSONObject params = new JSONObject();
        try {
            if (linkData != null) {
                for (Iterator<String> keys = linkData.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    params.put(key, linkData.get(key));
                }
            }
            params.put("+clicked_branch_link", linkData != null);
            boolean firstSession = !prefs.contains("first_params");
            params.put("+is_first_session", firstSession);
            if (firstSession) prefs.edit().putString("first_params", params.toString()).apply();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        latestReferringParams = params;
        if (callback != null) new Handler(Looper.getMainLooper()).post(() -> callback.onInitFinished(params, null));
    }

    public JSONObject getFirstReferringParams() {
        String first = prefs == null ? null : prefs.getString("first_params", null);
        try {
            return first == null ? null : new JSONObject(first);
        } catch (JSONException e) {
            return null;
        }
    }

    public JSONObject getLatestReferringParams() {
        return latestReferringParams;
    }

    /** The link service: makes a short link of its own and keeps the data under it. */
    public void createShortLink(JSONObject data, BranchLinkCreateListener callback) {
        String url = "https://hdpoker.app.link/" + UUID.randomUUID().toString().substring(0, 11);
        links.put(url, data);
        new Handler(Looper.getMainLooper()).post(() -> callback.onLinkCreate(url, null));
    }

    public boolean isTrackingDisabled() {
        return trackingDisabled;
    }

    public void setIdentity(String userIdentity) {
        identity = userIdentity;
    }

    public void disableTracking(boolean disableTracking) {
        trackingDisabled = disableTracking;
    }
}
