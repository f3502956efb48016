/*
 * Bridges native game code to the Branch SDK. createLink parses a JSON string of link fields,
 * builds a BranchUniversalObject with custom metadata and link properties, and reports the short
 * URL or an error message to native code through callbacks. The referrer getters return the first
 * or latest referring parameters as JSON strings, while onReferrerDataReady and onReferrerData
 * push referrer data to native code. The remaining methods set the identity, toggle tracking and
 * log standard commerce events and custom events against the current Cocos2d-x activity.
 */
package com.z4.hdpoker.branch;

import android.util.Log;

import io.branch.indexing.BranchUniversalObject;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;
import io.branch.referral.util.BRANCH_STANDARD_EVENT;
import io.branch.referral.util.BranchContentSchema;
import io.branch.referral.util.BranchEvent;
import io.branch.referral.util.ContentMetadata;
import io.branch.referral.util.CurrencyType;
import io.branch.referral.util.LinkProperties;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONException;
import org.json.JSONObject;

public class BranchHelper {

    private static final String TAG = "BranchHelper";

    /**
     * linkParams must be a JSON object with the fields server, canonId, title, description,
     * imageUrl, campaign and userId. Each optional id is added only when it is present and not
     * JSON null. Results come back through onLinkCreated or onLinkFailed, never as a return value.
     */
    public static void createLink(String linkParams) {

        ContentMetadata metadata = new ContentMetadata();

        try {
            JSONObject jsonObject = new JSONObject(linkParams);

            // getString throws JSONException for a missing required key, which jumps to
            // onLinkFailed before any link is built.
            String server = jsonObject.getString("server");
            String canonIdentifier = jsonObject.getString("canonId");
            String title = jsonObject.getString("title");
            String description = jsonObject.getString("description");
            String imageUrl = jsonObject.getString("imageUrl");
            String campaign = jsonObject.getString("campaign");

            metadata.addCustomMetadata("server", server);
            metadata.addCustomMetadata("userID", jsonObject.getString("userId"));

            // isNull is true both for an absent key and for an explicit JSON null, so either case
            // skips the entry; the metadata keys use ID casing while the input keys use Id.
            if (!jsonObject.isNull("gameId"))
                metadata.addCustomMetadata("gameID", jsonObject.getString("gameId"));
            if (!jsonObject.isNull("themeId"))
                metadata.addCustomMetadata("themeID", jsonObject.getString("themeId"));
            if (!jsonObject.isNull("tableId"))
                metadata.addCustomMetadata("tableID", jsonObject.getString("tableId"));
            if (!jsonObject.isNull("handId"))
                metadata.addCustomMetadata("handID", jsonObject.getString("handId"));
            if (!jsonObject.isNull("gameHistoryId"))
                metadata.addCustomMetadata("gameHistoryID", jsonObject.getString("gameHistoryId"));
            // flashType and flashName are stored under the shorter metadata keys type and name.
            if (!jsonObject.isNull("flashType"))
                metadata.addCustomMetadata("type", jsonObject.getString("flashType"));
            if (!jsonObject.isNull("flashName"))
                metadata.addCustomMetadata("name", jsonObject.getString("flashName"));

            // Marks the content as public both for Branch indexing and local indexing, and
            // attaches the metadata gathered above.
            BranchUniversalObject buo = new BranchUniversalObject()
                    .setCanonicalIdentifier(canonIdentifier)
                    .setTitle(title)
                    .setContentDescription(description)
                    .setContentImageUrl(imageUrl)
                    .setContentIndexingMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setLocalIndexMode(BranchUniversalObject.CONTENT_INDEX_MODE.PUBLIC)
                    .setContentMetadata(metadata);

            // Builds the desktop deep link path, e.g. server 3 and canonId table/42 give
            // server-3/table/42.
            String path = "server-" + server + "/" + canonIdentifier;
            // The campaign value fills both the feature and campaign fields; the channel is always
            // android.
            LinkProperties lp = new LinkProperties()
                    .setChannel("android")
                    .setFeature(campaign)
                    .setCampaign(campaign)
                    .addControlParameter("$desktop_deeplink_path", path);

            // Link creation is asynchronous, so this listener reports its outcome after createLink
            // has already returned.
            buo.generateShortUrl(Cocos2dxHelper.getActivity(), lp, new Branch.BranchLinkCreateListener() {
                @Override
                public void onLinkCreate(String url, BranchError error) {
                    // A null error means url holds the created short link.
                    if (error == null) {
                        onLinkCreated(url);
                    } else {
                        onLinkFailed(error.getMessage());
                    }
                }
            });
        } catch (JSONException e) {
            // Parse errors are reported synchronously, before createLink returns, unlike results
            // from the link listener.
            onLinkFailed(e.getMessage());
        }
    }

    /**
     * Returns the referring parameters Branch stored for the first session as JSON, or an empty
     * string when there are none.
     */
    public static String getInstallReferrerData() {
        JSONObject installReferrerParams = Branch.getInstance().getFirstReferringParams();
        if (installReferrerParams == null) {
            return "";
        } else {
            return installReferrerParams.toString();
        }
    }

    /**
     * Same pattern for the most recent session's referring parameters, with an empty string
     * standing for none.
     */
    public static String getSessionReferrerData() {
        JSONObject sessionReferrerParams = Branch.getInstance().getLatestReferringParams();
        if (sessionReferrerParams == null) {
            return "";
        } else {
            return sessionReferrerParams.toString();
        }
    }

    /**
     * Pushes the latest referring params to native code only when they exist; when they are null,
     * native code gets neither a success nor an error callback.
     */
    public static void onReferrerDataReady() {
        Log.d(TAG, "onReferrerDataReady()");
        JSONObject referringParams = Branch.getInstance().getLatestReferringParams();
        if (referringParams != null) {
            String json = referringParams.toString();

            Log.d(TAG, "Latest Referring Params: " + json);
            onReferrerDataSuccess(json);
        } else {
            Log.d(TAG, "Latest Referring Params: null");
        }
    }

    /**
     * An SDK error is checked first, then a null result, and both go to onReferrerDataError; only
     * non-null params with no error reach onReferrerDataSuccess.
     */
    public static void onReferrerData(JSONObject referringParams, BranchError error) {
        if (error != null) {

            String message = error.getMessage();
            Log.w(TAG, "Referrer data error: " + message);
            onReferrerDataError(message);
        } else if (referringParams == null) {

            Log.w(TAG, "Referrer data is null");
            onReferrerDataError("Referrer data is null");
        } else {

            String json = referringParams.toString();
            Log.d(TAG, "Referrer data: " + json);
            onReferrerDataSuccess(json);
        }
    }

    /**
     * Hands the user ID to Branch as the identity for this install.
     */
    public static void setId(String userID) {
        Branch.getInstance().setIdentity(userID);
    }

    public static void trackEvent(String eventName) {
        new BranchEvent(eventName).logEvent(Cocos2dxHelper.getActivity());
    }

    /**
     * Logs a standard PURCHASE event in USD with one content item whose quantity is 1 and whose
     * SKU is itemId; handsPlayed is sent as a string custom property.
     */
    public static void trackRevenue(String itemId, String itemName, String bundleType, double revenue, String handsPlayed) {
        // The canonical id is purchase/ followed by the item id, e.g. purchase/gold_100.
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("purchase/" + itemId)
                .setTitle(itemName)
                .setContentMetadata(
                        new ContentMetadata()
                                .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                                .setProductName(itemName)
                                .setQuantity(1.0)
                                .setSku(itemId)
                );

        new BranchEvent(BRANCH_STANDARD_EVENT.PURCHASE)
                .setCurrency(CurrencyType.USD)
                .setDescription(itemName + " Purchase")
                .setRevenue(revenue)
                .addContentItems(buo)
                .addCustomDataProperty("item_id", itemId)
                .addCustomDataProperty("hands_played", handsPlayed)
                .logEvent(Cocos2dxHelper.getActivity());
    }

    /**
     * Logs a store visit tagged with the hands-played count.
     */
    public static void viewItems(String handsPlayed) {
        new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEMS)
                .setDescription("User entered the Store")
                .addCustomDataProperty("hands_played", handsPlayed)
                .logEvent(Cocos2dxHelper.getActivity());
    }

    /**
     * Logs a single item view with its item id and the hands-played count, both as string custom
     * properties.
     */
    public static void viewItem(String itemID, String handsPlayed) {
        new BranchEvent(BRANCH_STANDARD_EVENT.VIEW_ITEM)
                .setDescription("User viewed a cash purchase item")
                .addCustomDataProperty("item_id", itemID)
                .addCustomDataProperty("hands_played", handsPlayed)
                .logEvent(Cocos2dxHelper.getActivity());
    }

    /**
     * Mirrors trackRevenue, but logs ADD_TO_CART with an add_to_cart/ canonical id and an Add To
     * Cart description.
     */
    public static void addToCart(String itemId, String itemName, double revenue, String handsPlayed) {
        BranchUniversalObject buo = new BranchUniversalObject()
                .setCanonicalIdentifier("add_to_cart/" + itemId)
                .setTitle(itemName)
                .setContentMetadata(
                        new ContentMetadata()
                                .setContentSchema(BranchContentSchema.COMMERCE_PRODUCT)
                                .setProductName(itemName)
                                .setQuantity(1.0)
                                .setSku(itemId)
                );

        new BranchEvent(BRANCH_STANDARD_EVENT.ADD_TO_CART)
                .setCurrency(CurrencyType.USD)
                .setDescription(itemName + " Add To Cart")
                .setRevenue(revenue)
                .addContentItems(buo)
                .addCustomDataProperty("item_id", itemId)
                .addCustomDataProperty("hands_played", handsPlayed)
                .logEvent(Cocos2dxHelper.getActivity());
    }

    /**
     * Passing true turns Branch tracking off and false turns it back on.
     */
    public static void disableTracking(boolean disable) {
        Branch.getInstance().disableTracking(disable);
    }

    // Native Callbacks
    private static native void onLinkCreated(String url);

    /**
     * Receives the message from either a BranchError or a JSONException raised while parsing link
     * parameters.
     */
    private static native void onLinkFailed(String error);

    /**
     * Receives referring params serialized as a JSON object string.
     */
    private static native void onReferrerDataSuccess(String data);

    /**
     * Receives either the SDK error message or the fixed text for null referrer data.
     */
    private static native void onReferrerDataError(String data);
}
