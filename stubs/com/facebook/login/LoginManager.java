package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.CallbackManagerImpl;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the Facebook SDK (sign-in service). Login starts the login screen, the user's part,
 * under REQUEST_CODE. The screen answers RESULT_OK with EXTRA_ACCESS_TOKEN and EXTRA_USER (the
 * user's profile JSON, with its "id") and optionally EXTRA_EXPIRES (epoch milliseconds), or
 * EXTRA_ERROR, or cancels.
 */
public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.LOGIN";
    public static final int REQUEST_CODE = 3200;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_USER = "user";
    public static final String EXTRA_EXPIRES = "expires";
    public static final String EXTRA_ERROR = "error";

    private static LoginManager instance;

    public static LoginManager getInstance() {
        if (instance == null) instance = new LoginManager();
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        ((CallbackManagerImpl) callbackManager).registerCallback(REQUEST_CODE, (requestCode, resultCode, data) -> {
            onLoginResult(resultCode, data, callback);
            return true;
        });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // Starts an ACTION_LOGIN intent, where the Facebook SDK opens its own login activity or
        // browser tab.
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        // Clears only the token; the Facebook SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    private static void onLoginResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        if (data != null && data.hasExtra(EXTRA_ERROR)) {
            callback.onError(new FacebookException(data.getStringExtra(EXTRA_ERROR)));
        } else if (resultCode != Activity.RESULT_OK || data == null || !data.hasExtra(EXTRA_ACCESS_TOKEN)) {
            callback.onCancel();
        } else {
            try {
                JSONObject user = new JSONObject(data.getStringExtra(EXTRA_USER));
                String token = data.getStringExtra(EXTRA_ACCESS_TOKEN);
                AccessToken accessToken = new AccessToken(token, user.getString("id"), new Date(data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE)));
                // Registers the user in GraphRequest's map, so later me requests with this token
                // find it.
                GraphRequest.users.put(token, user);
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            } catch (JSONException e) {
                callback.onError(new FacebookException(e.getMessage()));
            }
        }
    }
}
