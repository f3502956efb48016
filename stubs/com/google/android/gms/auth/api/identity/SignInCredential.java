package com.google.android.gms.auth.api.identity;

/** Stand-in for Google One Tap (sign-in service): the chosen account's credential. */
public class SignInCredential {
    private final String googleIdToken;

    SignInCredential(String googleIdToken) {
        this.googleIdToken = googleIdToken;
    }

    public String getGoogleIdToken() {
        return googleIdToken;
    }
}
