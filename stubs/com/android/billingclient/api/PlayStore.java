package com.android.billingclient.api;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the Play Store's side of Google Play Billing (billing service). Its catalogue is
 * empty and nothing is paid until a test's own call says so: no main code, start or setting calls
 * addProduct or markPaid.
 */
public class PlayStore {
    static final Map<String, ProductDetails> catalogue = new HashMap<>();
    static final Set<String> paid = new HashSet<>();
    /** The purchases that the store owns, by purchase token. */
    static final Map<String, Purchase> owned = new LinkedHashMap<>();

    public static void addProduct(String productId, String name, String description, long priceAmountMicros, String currencyCode) {
        catalogue.put(productId, new ProductDetails(productId, name, description, priceAmountMicros, currencyCode));
    }

    /** The buyer pays for the product's next purchase flow. */
    public static void markPaid(String productId) {
        paid.add(productId);
    }

    public static void reset() {
        catalogue.clear();
        paid.clear();
        owned.clear();
    }
}
