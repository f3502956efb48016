package com.google.android.gms.auth.api.identity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.util.Base64;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Stand-in for Google One Tap (sign-in service). The account chooser is the user's part: it answers
 * with the chosen account in EXTRA_ACCOUNT_ID (and EXTRA_EMAIL), or with no account when nothing
 * was chosen. The credential's Google ID token is an unsigned JWT made for the request's server
 * client id.
 */
public class SignInClient {
    public static final String ACTION_CHOOSE_ACCOUNT = "com.google.android.gms.auth.api.identity.CHOOSE_ACCOUNT";
    public static final String EXTRA_ACCOUNT_ID = "account_id";
    public static final String EXTRA_EMAIL = "email";

    private final Activity activity;
    private String serverClientId;

    SignInClient(Activity activity) {
        this.activity = activity;
    }

    public Task<BeginSignInResult> beginSignIn(BeginSignInRequest request) {
        BeginSignInRequest.GoogleIdTokenRequestOptions options = request.googleIdTokenRequestOptions;
        if (options == null || !options.supported) {
            return Tasks.forException(new ApiException(new Status(CommonStatusCodes.DEVELOPER_ERROR, "No Google ID token requested.")));
        }
        serverClientId = options.serverClientId;
        // The chooser is an activity in the app's own package, not a Google screen.
        Intent chooser = new Intent(ACTION_CHOOSE_ACCOUNT).setPackage(activity.getPackageName());
        return Tasks.forResult(new BeginSignInResult(PendingIntent.getActivity(activity, 0, chooser, PendingIntent.FLAG_IMMUTABLE)));
    }

    public SignInCredential getSignInCredentialFromIntent(Intent data) throws ApiException {
        if (data == null || data.getStringExtra(EXTRA_ACCOUNT_ID) == null) {
            throw new ApiException(new Status(CommonStatusCodes.CANCELED, "No account was chosen."));
        }
        Map<String, Object> claims = new HashMap<>();
        claims.put("aud", serverClientId);
        claims.put("sub", data.getStringExtra(EXTRA_ACCOUNT_ID));
        claims.put("email", data.getStringExtra(EXTRA_EMAIL));
        claims.put("iat", System.currentTimeMillis() / 1000);
        // The claims are only aud, sub, email and iat; a Google-issued ID token also carries iss
        // and exp, so a check on either fails for this one.
        return new SignInCredential(base64("{\"alg\":\"none\",\"typ\":\"JWT\"}") + "." + base64(new JSONObject(claims).toString()) + ".");
    }

    public Task<Void> signOut() {
        serverClientId = null;
        return Tasks.forResult(null);
    }

    private static String base64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
    }
}
