/*
 * Tests three sign-in paths: Facebook login, Play Games sign-in through GameKitHost, and One Tap
 * through GoogleSignInHelper. Each flow starts a screen for a result. answerScreen, or
 * callOnActivityResult for One Tap, returns the user's answer to the activity, and idle() lets the
 * callbacks reach native code, whose calls are read with received(). Play Games tests sign out
 * first, because a second signin with an account already in place completes silently without a
 * screen.
 */
package com.z4.hdpokerandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;

import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.z4.hdpoker.facebook.FacebookHelper;
import com.z4.hdpoker.gamekithost.GameKitHost;
import com.z4.hdpoker.googlesignin.GoogleSignInHelper;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

public class SignInTest extends AppTest {

    /** Plays the user on the screen that the app started last. */
    private void answerScreen(String action, int resultCode, Intent result) {
        ShadowActivity activity = shadowOf(app.get());
        // Takes and removes the next screen started for a result; if none was started this is null
        // and the test fails here.
        Intent screen = activity.getNextStartedActivityForResult().intent;
        // Checks the action, so an answer can't go to the wrong flow's screen.
        assertEquals(action, screen.getAction());
        // Delivers the result as if the screen had finished, then idles so the callbacks run.
        activity.receiveResult(screen, resultCode, result);
        idle();
    }

    @Test
    public void facebookLoginRefreshAndLogout() throws Exception {
        FacebookHelper.logout();
        FacebookHelper.login();
        // The result carries the token and the user's JSON; the token is reported to native code
        // and kept for getAccessToken.
        answerScreen(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent()
                .putExtra(LoginManager.EXTRA_ACCESS_TOKEN, "token-7")
                .putExtra(LoginManager.EXTRA_USER, "{\"id\":\"7\",\"name\":\"Ann\",\"email\":\"ann@example.com\"}"));
        assertArrayEquals(new Object[] {"token-7"}, received("FacebookHelper.onLoginSuccess"));
        assertEquals("token-7", FacebookHelper.getAccessToken());

        FacebookHelper.refresh();
        idle();
        JSONObject me = new JSONObject((String) received("FacebookHelper.onRefreshSuccess")[0]);
        assertEquals("7", me.getString("id"));
        assertEquals("Ann", me.getString("name"));
        assertEquals("ann@example.com", me.getString("email"));
        // refresh reports id, name and email, but no friends key.
        assertFalse(me.has("friends"));

        FacebookHelper.logout();
        FacebookHelper.refresh();
        // After logout, refresh fails at once with this message, without an idle, and the token
        // reads as empty.
        assertArrayEquals(new Object[] {"NOT LOGGED IN"}, received("FacebookHelper.onRefreshFailure"));
        assertEquals("", FacebookHelper.getAccessToken());
    }

    @Test
    public void facebookLoginCancelledOrFailed() {
        FacebookHelper.logout();
        FacebookHelper.login();
        answerScreen(LoginManager.ACTION_LOGIN, Activity.RESULT_CANCELED, null);
        // Only checks that the cancel report was made.
        assertNotNull(received("FacebookHelper.onLoginCancelled"));

        FacebookHelper.login();
        // RESULT_OK with an error extra counts as a failure carrying the error text.
        answerScreen(LoginManager.ACTION_LOGIN, Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_ERROR, "Network error"));
        assertArrayEquals(new Object[] {"Network error"}, received("FacebookHelper.onLoginFailure"));
    }

    @Test
    public void playGamesInteractiveThenSilentSignIn() {
        GameKitHost.signout();
        GameKitHost.signin();
        idle();
        // Peeks, without consuming, at the sign-in intent so its extras can be copied into the
        // answer; answerScreen then consumes it. The next test answers without those extras and
        // fails with "Failed to obtain serverAuthCode".
        Intent screen = shadowOf(app.get()).peekNextStartedActivityForResult().intent;
        answerScreen(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent().putExtras(screen)
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "player-1").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Ann"));
        Object[] interactive = received("GameKitHost.onSigninSuccess");
        // Index 1 is the account id and index 2 the display name.
        assertEquals("player-1", interactive[1]);
        assertEquals("Ann", interactive[2]);

        GameKitHost.signin();
        idle();
        Object[] silent = received("GameKitHost.onSigninSuccess");
        // Silent sign-in keeps the account but gives a different first value, and it starts no
        // screen.
        assertNotEquals(interactive[0], silent[0]);
        assertEquals("player-1", silent[1]);
        assertTrue(shadowOf(app.get()).getNextStartedActivityForResult() == null);
    }

    @Test
    public void playGamesSignInWithoutServerAuthCodeOrCancelledFails() {
        GameKitHost.signout();
        GameKitHost.signin();
        idle();
        answerScreen(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_OK, new Intent()
                .putExtra(GoogleSignIn.EXTRA_ACCOUNT_ID, "player-2").putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Bo"));
        // An answer without the request's extras is reported as this failure.
        assertArrayEquals(new Object[] {"Failed to obtain serverAuthCode"}, received("GameKitHost.onSigninFailure"));

        GameKitHost.signout();
        GameKitHost.signin();
        idle();
        answerScreen(GoogleSignIn.ACTION_SIGN_IN, Activity.RESULT_CANCELED, null);
        // A cancelled screen fails with an empty message.
        assertArrayEquals(new Object[] {""}, received("GameKitHost.onSigninFailure"));
    }

    @Test
    public void oneTapGivesAnIdTokenForTheServerClientOrFails() throws Exception {
        GoogleSignInHelper.signIn();
        idle();
        ShadowActivity activity = shadowOf(app.get());
        // One Tap starts through an IntentSender under REQ_ONE_TAP, so it is answered with
        // callOnActivityResult rather than answerScreen.
        assertEquals(GoogleSignInHelper.REQ_ONE_TAP, activity.getLastIntentSenderRequest().requestCode);
        activity.callOnActivityResult(GoogleSignInHelper.REQ_ONE_TAP, Activity.RESULT_OK,
                new Intent().putExtra(SignInClient.EXTRA_ACCOUNT_ID, "g-42").putExtra(SignInClient.EXTRA_EMAIL, "ann@example.com"));
        Object[] result = received("GoogleSignInHelper.onSignInResult");
        assertEquals(true, result[0]);
        assertEquals("", result[2]);
        // The token's middle dot-separated part, decoded as URL-safe Base64, is JSON claims. aud
        // must be the app's web client id and sub the account id "g-42"; index 2 is empty on
        // success.
        String claims = new String(Base64.decode(((String) result[1]).split("\\.")[1], Base64.URL_SAFE));
        assertEquals(app.get().getString(R.string.default_web_client_id), new JSONObject(claims).getString("aud"));
        assertEquals("g-42", new JSONObject(claims).getString("sub"));

        GoogleSignInHelper.signIn();
        idle();
        activity.callOnActivityResult(GoogleSignInHelper.REQ_ONE_TAP, Activity.RESULT_CANCELED, null);
        // A cancelled One Tap reports (false, "", "").
        assertArrayEquals(new Object[] {false, "", ""}, received("GoogleSignInHelper.onSignInResult"));
    }
}
