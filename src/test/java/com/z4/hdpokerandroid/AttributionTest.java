/*
 * Tests the attribution helpers as the game sees them. Adjust is covered through its attribution
 * data, revenue and event tracking, the tracking switch and forget-me. Branch is covered through
 * link creation, reopening the app from the created link, and purchase event logging. What the
 * helpers send to native code is read with received(). What the SDKs recorded is read from the
 * lists on Adjust and Branch, where the newest entry is last.
 */
package com.z4.hdpokerandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustEvent;
import com.z4.hdpoker.attribution.AdjustHelper;
import com.z4.hdpoker.branch.BranchHelper;

import io.branch.referral.Branch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class AttributionTest extends AppTest {

    @Test
    public void adjustAttributionAndEvents() throws Exception {
        String attribution = (String) received("AdjustHelper.onAttributionData")[0];
        // The getter must return exactly the string that was delivered to native code at start.
        assertEquals(attribution, AdjustHelper.getAttributionData());
        JSONObject json = new JSONObject(attribution);
        assertEquals("Organic", json.getString("network"));
        assertEquals(AdjustHelper.getAdjustDeviceID(), json.getString("adid"));
        // An organic install carries no campaign key at all, not an empty one.
        assertFalse(json.has("campaign"));

        AdjustHelper.trackRevenue("rev-token", "EUR", 4.99);
        AdjustEvent event = Adjust.trackedEvents.get(Adjust.trackedEvents.size() - 1);
        assertEquals("rev-token", event.eventToken);
        assertEquals(4.99, event.revenue, 0);
        assertEquals("EUR", event.currency);

        AdjustHelper.enableTracking(false);
        assertFalse(AdjustHelper.isTrackingEnabled());
        // Counts events before the call, so it can show that trackEvent adds nothing while
        // tracking is off.
        int kept = Adjust.trackedEvents.size();
        AdjustHelper.trackEvent("ignored");
        assertEquals(kept, Adjust.trackedEvents.size());

        // After forget-me, both getters answer with empty strings rather than the old values.
        AdjustHelper.gdprForgetMe();
        assertEquals("", AdjustHelper.getAdjustDeviceID());
        assertEquals("", AdjustHelper.getAttributionData());
    }

    @Test
    public void createdLinkOpensASessionWithItsData() throws Exception {
        BranchHelper.createLink("{\"server\":\"eu1\",\"canonId\":\"table/42\",\"title\":\"Join\",\"description\":\"My table\","
                + "\"imageUrl\":\"https://example.com/t.png\",\"campaign\":\"invite\",\"userId\":\"u7\",\"gameId\":\"42\"}");
        // Link creation reports back through the main looper, so it has to idle before
        // onLinkCreated can be read.
        idle();
        String url = (String) received("BranchHelper.onLinkCreated")[0];

        // Destroys the first activity and launches a new one with an ACTION_VIEW intent for the
        // URL, so onStart hands that URL to the Branch session.
        app.pause().stop().destroy();
        app = Robolectric.buildActivity(AppActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(url))).setup();
        idle();
        JSONObject session = new JSONObject((String) received("BranchHelper.onReferrerDataSuccess")[0]);
        assertEquals("42", session.getString("gameID"));
        assertEquals("eu1", session.getString("server"));
        // The path joins the server and the canonId: "eu1" and "table/42" give
        // "server-eu1/table/42".
        assertEquals("server-eu1/table/42", session.getString("$desktop_deeplink_path"));
        assertTrue(session.getBoolean("+clicked_branch_link"));
        assertFalse(session.getBoolean("+is_first_session"));
        assertEquals(session.toString(), BranchHelper.getSessionReferrerData());
        // Session data reflects the clicked link, while the install referrer data still records no
        // click.
        assertFalse(new JSONObject(BranchHelper.getInstallReferrerData()).getBoolean("+clicked_branch_link"));

        BranchHelper.createLink("{\"server\":\"eu1\"}");
        // The missing canonId fails with the JSON error text, and it is reported before any idle.
        assertEquals("No value for canonId", received("BranchHelper.onLinkFailed")[0]);
    }

    @Test
    public void referrerDataReadyAndRevenueEvent() throws Exception {
        // Asks the helper to send its stored session data to native code again.
        BranchHelper.onReferrerDataReady();
        assertEquals(BranchHelper.getSessionReferrerData(), received("BranchHelper.onReferrerDataSuccess")[0]);

        // Currency is not passed in, yet the event is logged in USD. The description is the name
        // followed by " Purchase", and "12" lands in custom_data as hands_played.
        BranchHelper.trackRevenue("chips_100", "100 Chips", "bundle", 0.99, "12");
        JSONObject event = Branch.getInstance().loggedEvents.get(Branch.getInstance().loggedEvents.size() - 1);
        assertEquals("PURCHASE", event.getString("name"));
        assertEquals("USD", event.getString("currency"));
        assertEquals(0.99, event.getDouble("revenue"), 0);
        assertEquals("100 Chips Purchase", event.getString("description"));
        assertEquals("chips_100", event.getJSONArray("content_items").getJSONObject(0).getString("$sku"));
        assertEquals("12", event.getJSONObject("custom_data").getString("hands_played"));

        BranchHelper.disableTracking(true);
        int kept = Branch.getInstance().loggedEvents.size();
        BranchHelper.viewItems("12");
        // Tracking is switched back on right after the call and before the count is checked.
        BranchHelper.disableTracking(false);
        assertEquals(kept, Branch.getInstance().loggedEvents.size());
    }
}
