package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK and its Graph service, which can't be had here. The service knows
 * the users that signed in through LoginManager, by their access token; a "me" request answers on
 * the main looper with the user's id and the asked fields that the user has.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    /** The Graph service's users, by access token. */
    public static final Map<String, JSONObject> users = new HashMap<>();

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject user = users.get(accessToken.getToken());
            if (user == null) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError("Invalid OAuth access token.")));
                return;
            }
            JSONObject me = new JSONObject();
            try {
                me.put("id", user.get("id"));
                for (String field : parameters.getString("fields", "").split(",")) {
                    if (user.has(field)) me.put(field, user.get(field));
                }
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(new FacebookRequestError(e.getMessage())));
                return;
            }
            callback.onCompleted(me, new GraphResponse(null));
        });
    }
}
