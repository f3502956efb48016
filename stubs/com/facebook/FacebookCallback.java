package com.facebook;

/** Stand-in for the Facebook SDK (sign-in service): hears how a flow ended. */
public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
