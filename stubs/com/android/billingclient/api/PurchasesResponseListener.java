package com.android.billingclient.api;

import java.util.List;

/** Stand-in for Google Play Billing (billing service):  hears the purchases owned. */
public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases);
}
