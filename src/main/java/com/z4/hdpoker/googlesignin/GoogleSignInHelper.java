/*
 * Runs Google One Tap sign-in to obtain a Google ID token and reports the result to native code
 * through onSignInResult. signIn builds a fresh client and request, begins sign-in, and on success
 * launches the One Tap UI for an activity result. The chosen credential returns through an
 * activity-result listener that is registered only on the first signIn call and reads the oneTap
 * field, so it always parses with the client from the latest call. Every failure path reports
 * success as false with an empty token.
 */
package com.z4.hdpoker.googlesignin;

import android.app.Activity;
import android.content.IntentSender;
import android.util.Log;

import com.google.android.gms.auth.api.identity.BeginSignInRequest;
import com.google.android.gms.auth.api.identity.BeginSignInResult;
import com.google.android.gms.auth.api.identity.Identity;
import com.google.android.gms.auth.api.identity.SignInClient;
import com.google.android.gms.auth.api.identity.SignInCredential;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.z4.hdpokerandroid.R;

import org.cocos2dx.lib.Cocos2dxHelper;

public class GoogleSignInHelper {
    // ------------------------------------------------------------------------
    //  STATICS
    // ------------------------------------------------------------------------

    private static final String TAG = "GoogleSignIn";
    /**
     * Request code that ties the One Tap UI launch to the result listener, which consumes only
     * results that carry this code.
     */
    public static final int REQ_ONE_TAP = 1193046;

    // ------------------------------------------------------------------------
    //  MEMBERS
    // ------------------------------------------------------------------------

    private static SignInClient oneTap;
    /**
     * Rebuilt on each signIn call together with oneTap.
     */
    private static BeginSignInRequest signInRequest;
    /** Set once the result listener is registered, so each One Tap result is reported once. */
    private static boolean listening = false;

    // ------------------------------------------------------------------------
    //  PUBLIC FUNCTIONS
    // ------------------------------------------------------------------------

    public static void signIn() {
        Activity activity = Cocos2dxHelper.getActivity();
        oneTap = Identity.getSignInClient(activity);
        // Password credentials are turned off, so only Google ID tokens are offered, issued for
        // the server client ID read from resources. Turning off the authorized-accounts filter
        // lets any device account appear, not only accounts that signed in before. Auto-select may
        // finish sign-in without a user choice.
        signInRequest = BeginSignInRequest.builder()
                .setPasswordRequestOptions(
                        BeginSignInRequest.PasswordRequestOptions.builder()
                        .setSupported(false)
                        .build()
                )
                .setGoogleIdTokenRequestOptions(
                        BeginSignInRequest.GoogleIdTokenRequestOptions.builder()
                        .setSupported(true)
                        .setServerClientId(activity.getString(R.string.default_web_client_id))
                        .setFilterByAuthorizedAccounts(false)
                        .build()
                )
                .setAutoSelectEnabled(true)
                .build();

        // begin One Tap signin
        Log.d(TAG, "Begin One Tap sign-in...");
        // Both listeners are registered with the activity, which scopes them to that activity's
        // lifecycle.
        oneTap.beginSignIn(signInRequest)
            .addOnSuccessListener(Cocos2dxHelper.getActivity(), new OnSuccessListener<BeginSignInResult>() {
                /**
                 * Called when begin sign-in is successful
                 * @param result begin sign-in result
                 */
                @Override
                public void onSuccess(BeginSignInResult result) {
                    try {
                        // Launches the One Tap UI with REQ_ONE_TAP, no fill-in intent and zero
                        // flags, so the result comes back to the listener registered below.
                        activity.startIntentSenderForResult(
                            result.getPendingIntent().getIntentSender(),
                            REQ_ONE_TAP,
                            null,
                            0,
                            0,
                            0
                        );
                    } catch (IntentSender.SendIntentException e) {
                        String errorMessage = e.getLocalizedMessage();
                        Log.e(TAG, "Couldn't start One Tap UI: " + errorMessage);
                        // A launch failure is reported with the exception's message as the error
                        // text.
                        onSignInResult(false, "", errorMessage);
                    }
                }
            })
            .addOnFailureListener(Cocos2dxHelper.getActivity(), new OnFailureListener() {
                /**
                 * Called when begin sign-in fails
                 * @param exp exception
                 */
                @Override
                public void onFailure(Exception exp) {
                    String errorMessage = exp.getLocalizedMessage();
                    Log.d(TAG, "One Tap sign-in failed: " + errorMessage);
                    // This covers cases such as no eligible account, where beginSignIn itself
                    // fails before any UI is shown.
                    onSignInResult(false, "", errorMessage);
                }
            });

        // begin listening for activity results, once: the listener reads the latest oneTap
        if (listening) return;
        // The flag is set before registering, so repeated signIn calls never add a second listener
        // that would report each result twice.
        listening = true;
        Cocos2dxHelper.addOnActivityResultListener((requestCode, resultCode, data) -> {
            if (requestCode == REQ_ONE_TAP) {
                try {
                    // A user cancellation or a bad intent throws ApiException here instead of
                    // returning a credential.
                    SignInCredential credential = oneTap.getSignInCredentialFromIntent(data);
                    Log.d(TAG, "Sign in completed successfully");
                    String idToken = credential.getGoogleIdToken();
                    onSignInResult(true, idToken, "");

                } catch (ApiException exp) {
                    Log.w(TAG, "Sign in exception: " + exp.getLocalizedMessage());
                    // Unlike the other failure paths, the error string is empty here, so native
                    // code gets no reason for a cancelled or failed selection.
                    onSignInResult(false, "", "");
                }

                // Returning true marks this result as handled, while other request codes return
                // false.
                return true;
            }

            return false;
        });
    }

    /**
     * Signs out from Google Sign-In
     */
    public static void signOut() {
        Activity activity = Cocos2dxHelper.getActivity();
        // A new client is taken from the activity because oneTap is still null if signIn never
        // ran. This also replaces the client that the listener reads.
        oneTap = Identity.getSignInClient(activity);
        oneTap.signOut();
    }

    // ------------------------------------------------------------------------
    //  CALLBACKS
    // ------------------------------------------------------------------------

    /**
     * Called on Google sign-in completion
     *
     * @param success true if sign-in was successful
     * @param idToken idToken (empty if failed)
     * @param error error message if applicable
     */
    public static native void onSignInResult(boolean success, String idToken, String error);
}
