package com.android.billingclient.api;

/** Stand-in for Google Play Billing (billing service):  hears how a connection went. */
public interface BillingClientStateListener {
    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
