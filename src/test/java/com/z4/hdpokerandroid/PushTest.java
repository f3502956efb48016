/*
 * Tests OneSignal push through OneSignalHelper. The subscription is reported at start and toggled
 * with setSubsciption. Notifications are posted to this device's own user id. The tray shows them
 * only when popups are on, sending a content intent opens one, and clearing empties the tray. A
 * loss of permission is noticed on resume. Native reports are read with received() and the tray
 * through the NotificationManager shadow.
 */
package com.z4.hdpokerandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;

import com.z4.hdpoker.onesignal.OneSignalHelper;

import nativelib.NativeLibrary;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowNotificationManager;

public class PushTest extends AppTest {

    private ShadowNotificationManager notifications() {
        return shadowOf(app.get().getSystemService(NotificationManager.class));
    }

    private void postToThisDevice(String title) {
        // Targets this device's user id, with the given title as the English heading and a table
        // field as data; the idle lets delivery callbacks run.
        OneSignalHelper.postNotification("{\"include_player_ids\":[\"" + OneSignalHelper.getUserId() + "\"],"
                + "\"headings\":{\"en\":\"" + title + "\"},\"contents\":{\"en\":\"Your table is ready\"},\"data\":{\"table\":\"42\"}}");
        idle();
    }

    @Test
    public void subscribesOnStartAndFollowsSetSubscription() {
        assertArrayEquals(new Object[] {OneSignalHelper.getUserId(), OneSignalHelper.getPushToken()}, received("OneSignalHelper.onSubscribed"));
        assertTrue(OneSignalHelper.isSubscribed());
        assertTrue(OneSignalHelper.hasPermission());

        NativeLibrary.calls.clear();
        // Unsubscribing sends no report, which clearing the calls first makes visible; subscribing
        // again reports the user id.
        OneSignalHelper.setSubsciption(false);
        assertFalse(OneSignalHelper.isSubscribed());
        assertNull(NativeLibrary.last("OneSignalHelper.onSubscribed"));
        OneSignalHelper.setSubsciption(true);
        assertTrue(OneSignalHelper.isSubscribed());
        assertEquals(OneSignalHelper.getUserId(), received("OneSignalHelper.onSubscribed")[0]);
    }

    @Test
    public void foregroundNotificationShownOnlyWithPopupsThenOpened() throws Exception {
        OneSignalHelper.enablePopups(false);
        postToThisDevice("Quiet");
        Object[] quiet = received("OneSignalHelper.onNotification");
        // The first value is false for a notification received in the foreground and true once
        // opened; the payload JSON carries the title.
        assertEquals(false, quiet[0]);
        assertEquals("Quiet", new JSONObject((String) quiet[1]).getString("title"));
        // With popups off, nothing reaches the tray.
        assertEquals(0, notifications().size());

        OneSignalHelper.enablePopups(true);
        postToThisDevice("Shown");
        assertEquals(1, notifications().size());
        // Sending the notification's content intent acts as the user's tap.
        notifications().getAllNotifications().get(0).contentIntent.send();
        idle();
        Object[] opened = received("OneSignalHelper.onNotification");
        assertEquals(true, opened[0]);
        JSONObject json = new JSONObject((String) opened[1]);
        assertEquals("Shown", json.getString("title"));
        // The post's data object comes back under additionalData.
        assertEquals("42", json.getJSONObject("additionalData").getString("table"));

        postToThisDevice("Cleared");
        OneSignalHelper.clearAllNotifications();
        assertEquals(0, notifications().size());
    }

    @Test
    public void permissionChangeAndMalformedPost() {
        notifications().setNotificationsEnabled(false);
        // Turning notifications off is only noticed at the next resume, which reports false.
        app.pause().resume();
        assertArrayEquals(new Object[] {false}, received("OneSignalHelper.onPermissionStateChanged"));
        assertFalse(OneSignalHelper.hasPermission());

        NativeLibrary.calls.clear();
        // A truncated post sends nothing, so no onNotification report follows.
        OneSignalHelper.postNotification("{\"include_player_ids\":[");
        idle();
        assertNull(NativeLibrary.last("OneSignalHelper.onNotification"));
    }
}
