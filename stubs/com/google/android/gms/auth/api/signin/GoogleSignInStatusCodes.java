package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In (sign-in service): its own status codes. */
public class GoogleSignInStatusCodes {
    public static final int SIGN_IN_FAILED = 12500;
    public static final int SIGN_IN_CANCELLED = 12501;
}
