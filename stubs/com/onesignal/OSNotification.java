package com.onesignal;

import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for the OneSignal SDK (push service):  a notification: its id, title, body and additional data. */
public class OSNotification {
    private final JSONObject json;

    OSNotification(JSONObject json) {
        this.json = json;
    }

    String getNotificationId() {
        return json.optString("notificationId");
    }

    public JSONObject toJSONObject() {
        try {
            return new JSONObject(json.toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
