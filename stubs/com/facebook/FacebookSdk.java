package com.facebook;

/** Stand-in for the Facebook SDK (sign-in service): its settings. */
public class FacebookSdk {
    private static boolean autoLogAppEventsEnabled;

    public static void setAutoLogAppEventsEnabled(boolean enabled) {
        autoLogAppEventsEnabled = enabled;
    }
}
