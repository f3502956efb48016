package com.google.android.gms.auth.api.identity;

import android.app.Activity;

/** Stand-in for Google One Tap (sign-in service), which needs Google's servers: its client. */
public class Identity {
    public static SignInClient getSignInClient(Activity activity) {
        return new SignInClient(activity);
    }
}
