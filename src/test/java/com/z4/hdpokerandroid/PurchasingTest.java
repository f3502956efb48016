/*
 * Tests billing through Purchasing against PlayStore. Before each test, PlayStore is reset and
 * loaded with one product, whose details are then fetched. The tests cover those details, unpaid
 * and unknown purchases, a paid purchase that is reported again after resume, and consumption that
 * succeeds only once.
 */
package com.z4.hdpokerandroid;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.TestPayments;
import com.z4.hdpoker.purchasing.Purchasing;

import nativelib.NativeLibrary;

import org.junit.Before;
import org.junit.Test;

public class PurchasingTest extends AppTest {

    @Before
    public void fetchProduct() {
        PlayStore.reset();
        // The price is given in millionths: 990000 / 1000000 = 0.99, reported as "$0.99" and 0.99.
        PlayStore.addProduct("chips_100", "100 Chips", "A stack of chips", 990000, "USD");
        Purchasing.getProductDetails("chips_100");
        idle();
    }

    @Test
    public void detailsThenUnpaidAndUnknownPurchasesFail() {
        assertArrayEquals(new Object[] {"chips_100", "100 Chips", "A stack of chips", "$0.99", "USD", 0.99},
                received("Purchasing.onProductDetailsSuccess"));

        Purchasing.purchaseProduct("chips_100");
        idle();
        // Without markPaid, the purchase flow ends as cancelled rather than failed.
        assertArrayEquals(new Object[] {"chips_100"}, received("Purchasing.onPurchaseCancelled"));

        Purchasing.purchaseProduct("gold_1");
        // A product whose details were never fetched fails at once, without an idle.
        assertArrayEquals(new Object[] {"gold_1", "Product sku not found."}, received("Purchasing.onPurchaseFailure"));
    }

    @Test
    public void paidPurchaseIsRestoredOnResumeAndConsumedOnce() {
        TestPayments.markPaid("chips_100");
        Purchasing.purchaseProduct("chips_100");
        idle();
        Object[] bought = received("Purchasing.onPurchaseSuccess");
        assertEquals("chips_100", bought[0]);
        assertEquals("com.z4.hdpokerandroid", bought[1]);
        String receipt = (String) bought[2];

        NativeLibrary.calls.clear();
        // Calls are cleared first, so the report after pause and resume is a new one carrying the
        // same receipt.
        app.pause().resume();
        idle();
        assertEquals(receipt, received("Purchasing.onPurchaseSuccess")[2]);

        Purchasing.consumePurchase(receipt);
        idle();
        assertArrayEquals(new Object[] {receipt, true}, received("Purchasing.onPurchaseConsumed"));
        Purchasing.consumePurchase(receipt);
        idle();
        // Consuming the same receipt a second time reports false.
        assertArrayEquals(new Object[] {receipt, false}, received("Purchasing.onPurchaseConsumed"));
    }
}
