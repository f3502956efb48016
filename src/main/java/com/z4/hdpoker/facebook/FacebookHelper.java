/*
 * Bridges the Facebook SDK's login and Graph API to native game code, reporting every outcome
 * through the static native callbacks at the bottom instead of through return values. onCreate
 * sets up a single shared callback manager, registers the login callback on it and forwards
 * activity results to it. login either reuses a still-valid token or starts an interactive login,
 * and refresh fetches the current user's profile asynchronously. onCreate must run before an
 * interactive login, because only onCreate routes the login result back.
 */
package com.z4.hdpoker.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookRequestError;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.z4.hdpoker.utilities.Utilities;

import java.util.Arrays;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.json.JSONObject;

/**
 * All members are static, so one process-wide login setup is shared and the class is never
 * instantiated.
 */
public class FacebookHelper {

    // ------------------------------------------------------------------------
    //  STATICS
    // ------------------------------------------------------------------------

    private static final String TAG = "FBHelper";
    /**
     * Stays null until onCreate runs. Afterwards it both receives LoginManager results and is fed
     * by the activity-result listener, which is how an interactive login's outcome reaches the
     * handlers registered below.
     */
    private static CallbackManager _callbackManager = null;

    // ------------------------------------------------------------------------
    //  PUBLIC FUNCTIONS
    // ------------------------------------------------------------------------

    /**
     * Initializes Facebook
     */
    public static void onCreate() {
        // enable automatic logging of events
        Log.d(TAG, "Enabling automatic logging of events...");
        FacebookSdk.setAutoLogAppEventsEnabled(true);

        // set up login callback handler
        Log.d(TAG, "Registering login handler...");
        _callbackManager = CallbackManager.Factory.create();
        // This callback fires only for interactive logins that login() starts. The
        // already-logged-in path calls onLoginSuccess directly, so native code gets the same
        // success signal either way.
        LoginManager.getInstance().registerCallback(_callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                Log.d(TAG, "Login succeeded.");
                // Only the token string crosses to native code; the rest of the LoginResult, such
                // as granted permissions, is dropped.
                onLoginSuccess(loginResult.getAccessToken().getToken());
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "Login cancelled.");
                onLoginCancelled();
            }

            @Override
            public void onError(FacebookException error) {
                String errorString = error.getMessage();
                Log.w(TAG, "Login error: " + errorString);
                onLoginFailure(errorString);
            }
        });

        // register activity result handler
        Cocos2dxHelper.addOnActivityResultListener(new PreferenceManager.OnActivityResultListener() {
            @Override
            public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                // The returned boolean reports whether the Facebook callback manager consumed this
                // result; results from other request codes are not claimed here.
                return _callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Logs in or confirms current login status
     */
    public static void login() {
        Log.d(TAG, "Checking login status...");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        // A token counts as usable only if it exists and is unexpired. refresh and getAccessToken
        // use the same test, so all three agree on the logged-in state. For example, an expired
        // cached token falls to the else branch and starts a new interactive login.
        if (accessToken != null && !accessToken.isExpired()) {
            // we're already logged in
            Log.d(TAG, "Already logged in.");
            onLoginSuccess(accessToken.getToken());

        } else {
            // attempt to login
            Log.d(TAG, "Attempting interactive login...");
            // The outcome is not known here; it arrives later through the callback registered in
            // onCreate.
            LoginManager.getInstance().logInWithReadPermissions(
                Utilities.getActivity(),
                Arrays.asList("email", "public_profile", "user_friends")
            );
        }
    }

    /**
     * Logs out
     */
    public static void logout() {
        Log.d(TAG, "Logging out...");
        // No native callback is fired for logout, so native code must update its own state after
        // calling this.
        LoginManager.getInstance().logOut();
    }

    /**
     * Refreshes player info
     */
    public static void refresh() {
        Log.d(TAG, "Performing graph request...");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null && !accessToken.isExpired()) {
            // perform graph request
            GraphRequest request = GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                @Override
                public void onCompleted(JSONObject jsonObject, GraphResponse graphResponse) {
                    FacebookRequestError error = graphResponse.getError();

                    if (error == null) {
                        Log.d(TAG, "Graph request succeeded.");
                        // jsonObject is read only when there is no error, since on failure the
                        // error message is what gets reported.
                        onRefreshSuccess(jsonObject.toString());

                    } else {
                        String errorMessage = error.getErrorMessage();
                        Log.w(TAG, "Graph request failed: " + errorMessage);
                        onRefreshFailure(errorMessage);
                    }
                }
            });
            Bundle parameters = new Bundle();
            // Restricts the response to friends, name and email, which line up with the
            // user_friends, public_profile and email permissions asked for in login.
            parameters.putString("fields", "friends,name,email");
            request.setParameters(parameters);

            // execute graph request
            request.executeAsync();

        } else {
            Log.w(TAG, "Cannot perform graph request: NOT LOGGED IN");
            // Uses the same failure callback as a Graph error, with a fixed "NOT LOGGED IN"
            // message so native code can tell the two cases apart.
            onRefreshFailure("NOT LOGGED IN");
        }
    }

    /**
     * Obtains Facebook access token
     *
     * @return facebook access token
     */
    public static String getAccessToken() {
        Log.d(TAG, "Getting access token...");
        AccessToken accessToken = AccessToken.getCurrentAccessToken();

        if (accessToken != null && !accessToken.isExpired()) {
            return accessToken.getToken();
        } else {
            // An empty string, not null, means there is no valid token, so callers should test for
            // emptiness.
            return "";
        }
    }

    // ------------------------------------------------------------------------
    //  CALLBACKS
    // ------------------------------------------------------------------------

    /**
     * Called on Facebook login success
     * @param accessToken player's access token
     */
    public static native void onLoginSuccess(String accessToken);

    /**
     * Called on Facebook login cancellation
     */
    public static native void onLoginCancelled();

    /**
     * Called on Facebook login failure
     * @param error error message
     */
    public static native void onLoginFailure(String error);

    /**
     * Called on player data refresh success
     * @param response response JSON
     */
    public static native void onRefreshSuccess(String response);

    /**
     * Called on player data refresh failure
     * @param error error message
     */
    public static native void onRefreshFailure(String error);
}
