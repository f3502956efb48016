package com.facebook;

/** Stand-in for the Facebook SDK (sign-in service): an error that it reports. */
public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
