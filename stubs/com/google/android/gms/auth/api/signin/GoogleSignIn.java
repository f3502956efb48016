package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Google Sign-In (sign-in service), which needs Google's servers. The sign-in screen
 * is the user's part: it gets the sign-in intent and answers with the chosen account in
 * EXTRA_ACCOUNT_ID and EXTRA_DISPLAY_NAME, passing on EXTRA_SERVER_CLIENT_ID when offline access is
 * granted; an answer without an account is a cancel.
 */
public class GoogleSignIn {
    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_DISPLAY_NAME = "display_name";
    public static final String EXTRA_SERVER_CLIENT_ID = "server_client_id";

    /** The account signed in on this device, if any. */
    static GoogleSignInAccount signedIn;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null || data.getStringExtra(EXTRA_ACCOUNT_ID) == null) {
            return Tasks.forException(new ApiException(new Status(GoogleSignInStatusCodes.SIGN_IN_CANCELLED)));
        }
        signedIn = new GoogleSignInAccount(data.getStringExtra(EXTRA_ACCOUNT_ID), data.getStringExtra(EXTRA_DISPLAY_NAME),
                data.getStringExtra(EXTRA_SERVER_CLIENT_ID));
        return Tasks.forResult(signedIn);
    }
}
