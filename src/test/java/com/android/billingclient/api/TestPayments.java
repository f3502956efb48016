package com.android.billingclient.api;

/** Tests only: the buyer pays in PlayStore, the billing stand-in, which by itself answers unpaid. */
public class TestPayments {
    /** The buyer pays for the product's next purchase flow. */
    public static void markPaid(String productId) {
        PlayStore.paid.add(productId);
    }
}
