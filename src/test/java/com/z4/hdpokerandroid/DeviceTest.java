/*
 * Tests the device-facing helpers from the running activity: app review, JSON-to-Bundle conversion
 * and Firebase start, Mixpanel identity and stored events, native alerts, network status, sharing,
 * the screenshot permission and monitor, encryption, and thread dispatch. What a helper reports to
 * native code is read with received(). Work posted to the main looper is run with idle(). Work on
 * other threads is waited for by loops that sleep 100 ms up to 50 times, about five seconds,
 * before the final assertion.
 */
package com.z4.hdpokerandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.z4.hdpoker.analytics.GoogleAnalytics;
import com.z4.hdpoker.appreview.AppReview;
import com.z4.hdpoker.mixpanel.MixpanelHelper;
import com.z4.hdpoker.nativedialogs.AlertView;
import com.z4.hdpoker.networkstatus.NetworkStatus;
import com.z4.hdpoker.sharing.ShareHelper;
import com.z4.hdpoker.utilities.ScreenshotMonitor;
import com.z4.hdpoker.utilities.SimpleCryptography;
import com.z4.hdpoker.utilities.Utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import nativelib.NativeLibrary;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;

public class DeviceTest extends AppTest {

    @Test
    public void appReviewCompletesOnlineAndFailsOffline() {
        AppReview.reviewApp(5);
        idle();
        // The result arrives as completion flag and request id, with the id widened to long: 5
        // comes back as 5L.
        assertArrayEquals(new Object[] {true, 5L}, received("AppReview.onCompleted"));
        // With no active network, the same call now reports false for id 6.
        shadowOf(app.get().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        AppReview.reviewApp(6);
        idle();
        assertArrayEquals(new Object[] {false, 6L}, received("AppReview.onCompleted"));
    }

    @Test
    public void analyticsParamsBecomeBundles() throws Exception {
        // JSON types pick the Bundle type. 3 fits an int, but 3000000000 exceeds the int maximum
        // of 2147483647 and is stored as a long. The nested object becomes a nested Bundle.
        Bundle params = Utilities.jsonStringToBundle("{\"s\":\"a\",\"i\":3,\"l\":3000000000,\"d\":2.5,\"b\":true,\"o\":{\"n\":1}}");
        assertEquals("a", params.getString("s"));
        assertEquals(3, params.getInt("i"));
        assertEquals(3000000000L, params.getLong("l"));
        assertEquals(2.5, params.getDouble("d"), 0);
        assertTrue(params.getBoolean("b"));
        assertEquals(1, params.getBundle("o").getInt("n"));
        // Malformed JSON yields null rather than an exception.
        assertNull(Utilities.jsonStringToBundle("{broken"));
        GoogleAnalytics.logEventWithParams("hand_won", "{\"pot\":120}");
        GoogleAnalytics.setDefaultEventParams("{\"table\":\"vip\"}");
        // Firebase logs through ShadowLog into runLog, which holds the whole run. Its start is
        // asynchronous, so the loop waits up to five seconds for the initialized line. A start in
        // an earlier test also satisfies this check.
        for (int tries = 0; !runLog.toString().contains("FA: App measurement initialized") && tries < 50; tries++) Thread.sleep(100);
        assertTrue(runLog.toString().contains("FA: App measurement initialized"));
        // The failure line must not appear anywhere in the run's log.
        assertFalse(runLog.toString().contains("FA: Data collection startup failed"));
    }

    /**
     * Reads the JSON of every row in Mixpanel's events table, polling until at least atLeast rows
     * exist or 50 tries pass. The list is cleared on each try so rows aren't counted twice. A
     * missing database file counts as no rows. The last read is returned even when it holds fewer
     * rows than asked.
     */
    private static List<String> mixpanelEvents(File database, int atLeast) throws Exception {
        List<String> events = new ArrayList<>();
        for (int tries = 0; events.size() < atLeast && tries < 50; tries++) {
            Thread.sleep(100);
            events.clear();
            if (!database.exists()) continue;
            try (SQLiteDatabase db = SQLiteDatabase.openDatabase(database.getPath(), null, SQLiteDatabase.OPEN_READONLY);
                 Cursor rows = db.rawQuery("SELECT data FROM events", null)) {
                while (rows.moveToNext()) events.add(rows.getString(0));
            }
        }
        return events;
    }

    @Test
    public void mixpanelIdentifiesTracksAndResets() throws Exception {
        // Uses the same token as AppTest. The identity assertions below rely on this giving the
        // instance that MixpanelHelper works with.
        MixpanelAPI mp = MixpanelAPI.getInstance(app.get(), "YOUR_MIXPANEL_TOKEN", true);
        MixpanelHelper.setUserId("user-9");
        assertEquals("user-9", mp.getDistinctId());
        MixpanelHelper.registerProperties("{\"table\":\"vip\"}");
        assertEquals("vip", mp.getSuperProperties().getString("table"));

        // Malformed properties drop the whole event, while an empty properties string still tracks
        // it. So only two events are awaited, and "Broken" must be absent.
        MixpanelHelper.track("Broken", "{pot");
        MixpanelHelper.track("Lobby", "");
        MixpanelHelper.track("Hand Won", "{\"pot\":120}");
        String events = mixpanelEvents(app.get().getDatabasePath("mixpanel"), 2).toString();
        assertTrue(events.contains("\"Lobby\"") && events.contains("\"Hand Won\"") && events.contains("\"pot\":120"));
        assertFalse(events.contains("Broken"));

        // The helper's device info must agree with the SDK's own value for $android_os.
        assertEquals(mp.getDeviceInfo().get("$android_os"), new JSONObject(MixpanelHelper.getDeviceInfo()).getString("$android_os"));
        MixpanelHelper.reset();
        // After reset the distinct id is no longer the user id set above.
        assertNotEquals("user-9", mp.getDistinctId());
    }

    @Test
    public void alertReportsTheButtonChosen() {
        // The last argument is a tag echoed back with the choice: the positive button gives (17,
        // true).
        AlertView.show("Leave table?", "Your seat will be lost.", "Leave", "Stay", 17);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertArrayEquals(new Object[] {17, true}, received("AlertView.onCompleted"));

        // An empty title still shows a dialog; the negative button gives (18, false).
        AlertView.show("", "Stand up?", "Yes", "No", 18);
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertArrayEquals(new Object[] {18, false}, received("AlertView.onCompleted"));

        // An empty negative label hides that button instead of showing it blank.
        AlertView.show("Bonus", "You won chips.", "OK", "", 19);
        idle();
        assertEquals(View.GONE, ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
    }

    @Test
    public void networkStatusFollowsTheActiveNetwork() {
        ConnectivityManager cm = app.get().getSystemService(ConnectivityManager.class);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(wifi).addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_METERED);
        // Sets capabilities on the active network. INTERNET plus NOT_METERED reads as reachable
        // and unmetered.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifi);
        assertTrue(NetworkStatus.isInternetReachable());
        assertFalse(NetworkStatus.isMeteredNetwork());

        NetworkCapabilities mobile = ShadowNetworkCapabilities.newInstance();
        shadowOf(mobile).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Without NOT_METERED, the same network counts as metered.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), mobile);
        assertTrue(NetworkStatus.isInternetReachable());
        assertTrue(NetworkStatus.isMeteredNetwork());

        // With no active network, both answers are false; metered is false, not true.
        shadowOf(cm).setActiveNetworkInfo(null);
        assertFalse(NetworkStatus.isInternetReachable());
        assertFalse(NetworkStatus.isMeteredNetwork());
    }

    @Test
    public void shareTextOrImageThroughAChooser() throws Exception {
        ShadowActivity activity = shadowOf(app.get());
        // An empty image path gives a plain-text share whose text is the title, a blank line, then
        // the message.
        ShareHelper.share("HD Poker", "Join my table", "");
        Intent chooser = activity.getNextStartedActivityForResult().intent;
        Intent text = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", text.getType());
        assertEquals("HD Poker\n\nJoin my table", text.getStringExtra(Intent.EXTRA_TEXT));
        // The chooser's result code decides the report: RESULT_OK gives (true, "").
        activity.receiveResult(chooser, Activity.RESULT_OK, null);
        assertArrayEquals(new Object[] {true, ""}, received("ShareHelper.onCompleted"));

        // An existing file path switches to an image share, sent as a content Uri whose authority
        // the test checks.
        File image = new File(app.get().getFilesDir(), "hand.png");
        assertTrue(image.createNewFile());
        ShareHelper.share("HD Poker", "My hand", image.getPath());
        chooser = activity.getNextStartedActivityForResult().intent;
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", shared.getType());
        assertEquals("com.hdpoker.fileprovider", ((Uri) shared.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
        // A cancelled chooser gives (false, "").
        activity.receiveResult(chooser, Activity.RESULT_CANCELED, null);
        assertArrayEquals(new Object[] {false, ""}, received("ShareHelper.onCompleted"));
    }

    @Test
    public void screenshotPermissionGrantedDeniedAndRationale() {
        String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        // With no rationale due, getPermission requests the permission at once under the monitor's
        // request code.
        ScreenshotMonitor.getPermission();
        assertEquals(ScreenshotMonitor.PERMISSION_REQUEST_CODE, shadowOf(app.get()).getLastRequestedPermission().requestCode);
        // Results go through AppActivity's forwarding. Denied reports false and granted reports
        // true.
        app.get().onRequestPermissionsResult(ScreenshotMonitor.PERMISSION_REQUEST_CODE, new String[] {permission}, new int[] {PackageManager.PERMISSION_DENIED});
        assertArrayEquals(new Object[] {false}, received("ScreenshotMonitor.onPermission"));
        app.get().onRequestPermissionsResult(ScreenshotMonitor.PERMISSION_REQUEST_CODE, new String[] {permission}, new int[] {PackageManager.PERMISSION_GRANTED});
        assertArrayEquals(new Object[] {true}, received("ScreenshotMonitor.onPermission"));
        // Grants the permission in Robolectric's application state before checking hasPermission.
        shadowOf(app.get().getApplication()).grantPermissions(permission);
        assertTrue(ScreenshotMonitor.hasPermission());

        // Keeps the last request, so it can show that the rationale path asks for nothing before
        // the dialog is confirmed.
        ShadowActivity.PermissionsRequest asked = shadowOf(app.get()).getLastRequestedPermission();
        shadowOf(app.get().getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        ScreenshotMonitor.getPermission();
        assertSame(asked, shadowOf(app.get()).getLastRequestedPermission());
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Confirming the rationale dialog issues a new request, seen as a different request
        // object.
        assertNotSame(asked, shadowOf(app.get()).getLastRequestedPermission());
    }

    @Test
    public void monitorReportsNewScreenCaptures() throws Exception {
        // Stops any running monitor first, so the start below begins fresh. With no Screenshots
        // folder, start reports false and a message.
        ScreenshotMonitor.stop();
        ScreenshotMonitor.start();
        assertArrayEquals(new Object[] {false, "Screenshots folder does not exist"}, received("ScreenshotMonitor.onInstalled"));

        File folder = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        // mkdirs must succeed, which means the folder did not already exist.
        assertTrue(folder.mkdirs());
        ScreenshotMonitor.start();
        assertArrayEquals(new Object[] {true, ""}, received("ScreenshotMonitor.onInstalled"));
        // Cycles the activity so its onPause and onResume pause and resume the monitor.
        app.pause().resume();
        File shot = new File(folder, "Screenshot_1.png");
        assertTrue(shot.createNewFile());
        // The file event comes from another thread. NativeLibrary.last is polled directly, because
        // received() would fail while nothing has arrived.
        for (int tries = 0; NativeLibrary.last("ScreenshotMonitor.onScreenshotCreated") == null && tries < 50; tries++) Thread.sleep(100);
        assertArrayEquals(new Object[] {shot.getPath()}, received("ScreenshotMonitor.onScreenshotCreated"));
        // Stops the monitor so it does not keep watching after the test.
        ScreenshotMonitor.stop();
    }

    @Test
    public void encryptionRoundTripsAndRejectsNonCiphertext() throws Exception {
        SimpleCryptography crypto = new SimpleCryptography();
        String sealed = crypto.encrypt("seat 4, 1200 chips");
        assertNotEquals("seat 4, 1200 chips", sealed);
        assertEquals("seat 4, 1200 chips", crypto.decrypt(sealed));
        try {
            // A Base64 string that no encrypt call produced must make decrypt throw one of the two
            // cipher exceptions; returning normally fails the test.
            crypto.decrypt("bm90IGEgY2lwaGVydGV4dA==");
            throw new AssertionError("decrypted a non-ciphertext");
        } catch (javax.crypto.BadPaddingException | javax.crypto.IllegalBlockSizeException expected) {
        }
    }

    @Test
    public void threadsRunTheirRunnables() {
        List<String> ran = new ArrayList<>();
        // Both runnables run during the main looper idle, in the order they were posted: UI first,
        // then the other.
        Utilities.runOnUiThread(() -> ran.add("ui"));
        Utilities.runOnCppThread(() -> ran.add("cpp"));
        idle();
        assertEquals(List.of("ui", "cpp"), ran);
    }
}
