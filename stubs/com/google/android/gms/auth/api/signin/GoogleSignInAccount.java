package com.google.android.gms.auth.api.signin;

import java.util.UUID;

/**
 * Stand-in for Google Sign-In (sign-in service): a signed-in account. It carries a fresh server
 * auth code when the sign-in asked for one for a server client id.
 */
public class GoogleSignInAccount {
    private final String id;
    private final String displayName;
    private final String serverAuthCode;

    GoogleSignInAccount(String id, String displayName, String serverClientId) {
        this.id = id;
        this.displayName = displayName;
        this.serverAuthCode = serverClientId == null ? null : "4/" + UUID.randomUUID();
    }

    public String getId() {
        return id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
