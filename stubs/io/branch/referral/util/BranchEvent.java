/*
 * Builds an event as JSON from its fields, content items and custom data. Unlike the Branch SDK,
 * logEvent sends nothing to a server: it appends the JSON to Branch.getInstance().loggedEvents,
 * unless tracking is disabled.
 */
package io.branch.referral.util;

import android.content.Context;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the Branch SDK (ad attribution and links): an event, kept by Branch as JSON when it
 * is logged while tracking is enabled.
 */
public class BranchEvent {
    private final Map<String, Object> fields = new HashMap<>();
    private final JSONArray contentItems = new JSONArray();
    private final Map<String, String> customData = new HashMap<>();

    public BranchEvent(String eventName) {
        fields.put("name", eventName);
    }

    public BranchEvent(BRANCH_STANDARD_EVENT event) {
        this(event.name());
    }

    public BranchEvent setCurrency(CurrencyType currency) {
        fields.put("currency", currency.name());
        return this;
    }

    public BranchEvent setDescription(String description) {
        fields.put("description", description);
        return this;
    }

    public BranchEvent setRevenue(double revenue) {
        fields.put("revenue", revenue);
        return this;
    }

    public BranchEvent addContentItems(BranchUniversalObject... items) {
        for (BranchUniversalObject item : items) contentItems.put(item.toJSON());
        return this;
    }

    public BranchEvent addCustomDataProperty(String key, String value) {
        customData.put(key, value);
        return this;
    }

    public boolean logEvent(Context context) {
        Branch branch = Branch.getInstance();
        if (branch.isTrackingDisabled()) return false;
        JSONObject event = new JSONObject(fields);
        try {
            event.put("content_items", contentItems).put("custom_data", new JSONObject(customData));
        } catch (org.json.JSONException e) {
            return false;
        }
        branch.loggedEvents.add(event);
        return true;
    }
}
