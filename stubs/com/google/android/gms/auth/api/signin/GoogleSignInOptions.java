package com.google.android.gms.auth.api.signin;

/** Stand-in for Google Sign-In (sign-in service): what a sign-in asks for. */
public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN = new GoogleSignInOptions(null, false);

    final String serverClientId;
    final boolean profile;

    private GoogleSignInOptions(String serverClientId, boolean profile) {
        this.serverClientId = serverClientId;
        this.profile = profile;
    }

    public static class Builder {
        private String serverClientId;
        private boolean profile;

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            profile = options.profile;
        }

        /**
         * forceCodeForRefreshToken is ignored; Google Sign-In uses it to force a code that yields
         * a refresh token.
         */
        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestProfile() {
            profile = true;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, profile);
        }
    }
}
