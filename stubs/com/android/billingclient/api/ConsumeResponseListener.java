package com.android.billingclient.api;

/** Stand-in for Google Play Billing (billing service):  hears how a consume went. */
public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
