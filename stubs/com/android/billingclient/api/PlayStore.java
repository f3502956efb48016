package com.android.billingclient.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Store's side of Google Play Billing (billing service). Its catalogue is
 * empty until a test's own call adds to it, and nothing here or in the main code ever pays: only
 * TestPayments, which lies in the test tree, marks a product paid for its next purchase flow.
 */
public class PlayStore {
    static final Map<String, ProductDetails> catalogue = new HashMap<>();
    static final Set<String> paid = new HashSet<>();
    /** The purchases that the store owns, by purchase token. */
    static final Map<String, Purchase> owned = new LinkedHashMap<>();

    public static void addProduct(String productId, String name, String description, long priceAmountMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, name, description, priceAmountMicros, currencyCode));
    }

    public static void reset() {
        catalogue.clear();
        paid.clear();
        owned.clear();
    }
}
