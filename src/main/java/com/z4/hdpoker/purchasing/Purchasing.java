/*
 * Drives Google Play Billing for one-time in-app products and reports each outcome to native code
 * through the declared native callbacks. Detail queries, purchases and restores may come before
 * the service connects. Each is then queued in static state, and a single connection's setup
 * callback replays it. Details fetched by getSku fill _skus, which purchases and restores need.
 * Purchases from a live flow or a restore pass through handlePurchase; consumption is a separate
 * call keyed by the receipt token. onCreate must run before anything else.
 */
package com.z4.hdpoker.purchasing;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.z4.hdpoker.utilities.Utilities;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Purchasing
{
	private static BillingClient _billingClient;
	/**
	 * Product details keyed by product id and filled by getSku. A purchase can only proceed for an
	 * id present here, and a restore waits until the map is non-empty.
	 */
	private static Map<String, ProductDetails> _skus;
	/**
	 * Guards against starting a second connection while one is in progress.
	 */
	private static boolean _connecting;
	/**
	 * True from a successful setup until a disconnect or onDestroy.
	 */
	private static boolean _connected;
	private static boolean _restoring;
	private static boolean _downloading;
	private static boolean _pendingRestore;
	private static List<String> _pendingSkus;
	/**
	 * Sku of the one purchase in flight. A new purchaseProduct call overwrites it, and it is
	 * cleared once a result for it arrives.
	 */
	private static String _pendingPurchase;

	private static final String TAG = "IAP";

	public static native void onProductDetailsSuccess(String sku, String title, String description, String price, String currencyCode, double priceAmount);
	public static native void onProductDetailsFailure(String sku, String reason);
	public static native void onPurchaseSuccess(String sku, String packageName, String receipt, String transactionId, Long purchaseTime);
	public static native void onPurchaseFailure(String sku, String reason);
	public static native void onPurchaseCancelled(String sku);
	public static native void onPurchaseConsumed(String receipt, boolean success);
	public static native void onRestoreFailure(String reason);

	private static final PurchasesUpdatedListener purchasesUpdatedListener = new PurchasesUpdatedListener()
	{
		@Override
		public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases)
		{
			String message = billingResultString(billingResult);
			int responseCode = billingResult.getResponseCode();

			Log.d(TAG, "PurchaseUpdatedListener: " + billingResultString(billingResult));

			// On OK each purchase goes to handlePurchase. Any other code is reported against the
			// pending sku, as a cancel for USER_CANCELED or otherwise as a failure with the result
			// text. With no pending sku, such an update is only logged.
			if (responseCode == BillingClient.BillingResponseCode.OK)
			{
				for (Purchase purchase : purchases) handlePurchase(purchase);
			}
			else
			if(_pendingPurchase!=null)
			{
				if (responseCode == BillingClient.BillingResponseCode.USER_CANCELED) onPurchaseCancelled(_pendingPurchase);
				else onPurchaseFailure(_pendingPurchase, message);

				_pendingPurchase = null;
			}
		}
	};

	public static void onCreate()
	{
Log.d(TAG, "onCreate()");
		// google billing stuff
		_skus = new HashMap<>();
		_pendingSkus = new ArrayList<>();

		// enablePendingPurchases lets the client accept purchases that finish later, but
		// handlePurchase reports only those already in PURCHASED state.
		_billingClient = BillingClient.newBuilder(Utilities.getContext())
			.setListener(purchasesUpdatedListener)
			.enablePendingPurchases()
			.build();
	}

	public static void onResume()
	{
Log.d(TAG, "onResume()");
		// Each resume retries a restore, which connects first or waits for sku details if needed.
		restorePurchases();
	}

	private static String billingResultString(BillingResult result)
	{
		String debugMessage = result.getDebugMessage();

		// Gives the response code's name, followed by " - " and the debug message when one exists,
		// so an OK result with no message yields just "OK". Codes not listed map to "UNKNOWN".
		return
			(switch (result.getResponseCode())
			{
				case BillingClient.BillingResponseCode.OK -> "OK";
				case BillingClient.BillingResponseCode.ERROR -> "ERROR";
				case BillingClient.BillingResponseCode.USER_CANCELED -> "USER_CANCELED";
				case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE -> "SERVICE_UNAVAILABLE";
				case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED -> "FEATURE_NOT_SUPPORTED";
				case BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> "ITEM_NOT_OWNED";
				case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> "ITEM_ALREADY_OWNED";
				case BillingClient.BillingResponseCode.DEVELOPER_ERROR -> "DEVELOPER_ERROR";
				case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> "SERVICE_DISCONNECTED";
				case BillingClient.BillingResponseCode.SERVICE_TIMEOUT -> "SERVICE_TIMEOUT";
				case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE -> "BILLING_UNAVAILABLE";
				case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE -> "ITEM_UNAVAILABLE";

				default -> "UNKNOWN";
			}) + (debugMessage.isEmpty() ? "" : " - " + debugMessage);
	}

	private static void connectService()
	{
		_connecting = true;
		Log.d(TAG, "Connecting to billing service...");

		_billingClient.startConnection(new BillingClientStateListener()
		{
			@Override
			public void onBillingSetupFinished(BillingResult billingResult)
			{
				Log.d(TAG, "Billing connection result: " + billingResultString(billingResult));

				_connecting = false;
				// Clearing this on every setup keeps a restore started before this connection from
				// blocking new restores.
				_restoring = false;

				int code = billingResult.getResponseCode();
				if (code == BillingClient.BillingResponseCode.OK)
				{
					// The BillingClient is ready.
					_connected = true;
					// Only the first matching branch runs, so queued sku queries take precedence
					// over a queued restore, which takes precedence over a queued purchase.
					if(!_pendingSkus.isEmpty()) getProductDetailsInternal();
					else if(_pendingRestore) restorePurchases();
					else if(_pendingPurchase!=null) purchaseProductInternal();
				}
				else _connected = false;
			}

			@Override
			public void onBillingServiceDisconnected()
			{
				Log.d(TAG, "Billing service disconnected.");
				// Nothing queued is replayed here; the next call that needs the service
				// reconnects.
				_connected = false;
			}
		});
	}

	public static void init()
	{
Log.d(TAG, "init()");
		// starts a connection to google billing service
		if (!_connected && !_connecting) connectService();
	}

	// For dynamic updates from store
	private static void getProductDetailsInternal()
	{
Log.d(TAG, "getProductDetailsInternal()");
		// When not connected, the skus stay queued for the setup callback.
		if(!_connected || _pendingSkus.isEmpty()) return;

		// each sku in the queue is queried separately
		for(String sku : _pendingSkus) getSku(sku);

		// The queue is cleared once every query is sent, not when results return, so a failed
		// query is not retried automatically.
		_pendingSkus.clear();
	}

	private static void getSku(String sku)
	{
		Log.d(TAG, "getSku(" + sku + ")");

		QueryProductDetailsParams.Product product = QueryProductDetailsParams.Product.newBuilder()
			.setProductId(sku)
			.setProductType(BillingClient.ProductType.INAPP)
			.build();

		QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
			.setProductList(Collections.singletonList(product)).build();

		// The callback runs later. A null list or a non-OK code reports a failure for this sku
		// with the result text.
		_billingClient.queryProductDetailsAsync(queryProductDetailsParams, (billingResult, productDetailsList) ->
			{
				Log.d(TAG, "queryProductDetailsAsync result: " + billingResultString(billingResult));

				// Process the result
				if (productDetailsList == null || billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
				{
					onProductDetailsFailure(sku, billingResultString(billingResult));
				}
				else
				{
					for(ProductDetails productDetails : productDetailsList)
					{
						// Storing the details before notifying native code means a purchase of
						// this id can go ahead once the callback has run.
						_skus.put(productDetails.getProductId(), productDetails);

						ProductDetails.OneTimePurchaseOfferDetails offerDetails = productDetails.getOneTimePurchaseOfferDetails();
						onProductDetailsSuccess(
							productDetails.getProductId(),
							productDetails.getName(),
							productDetails.getDescription(),
							offerDetails.getFormattedPrice(),
							offerDetails.getPriceCurrencyCode(),
							offerDetails.getPriceAmountMicros() / 1000000d);
					}
				}
			}
		);
	}

	public static void getProductDetails(String sku)
	{
		Log.d(TAG, "getProductDetails(" + sku + ")");

		// Queued even when connected, then drained at once by getProductDetailsInternal.
		_pendingSkus.add(sku);

		if(_connected) getProductDetailsInternal();
		else if(!_connecting) connectService();
	}

	private static void purchaseProductInternal()
	{
		if(_pendingPurchase==null || !_connected) return;
Log.d(TAG, "purchaseProductInternal(), _pendingPurchase=" + _pendingPurchase);

		// A purchase needs details already fetched through getProductDetails for this sku.
		ProductDetails productDetails = _skus.get(_pendingPurchase);
		if(productDetails==null)
		{
			onPurchaseFailure(_pendingPurchase, "Product sku not found.");
			_pendingPurchase = null;
			return;
		}

		BillingFlowParams.ProductDetailsParams productDetailsParams = BillingFlowParams.ProductDetailsParams.newBuilder()
			.setProductDetails(productDetails)
			.build();

		BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
			.setProductDetailsParamsList(Collections.singletonList(productDetailsParams))
			.build();

		BillingResult billingResult = _billingClient.launchBillingFlow(Utilities.getActivity(), billingFlowParams);
		Log.d(TAG, "launchBillingFlow result: " + billingResultString(billingResult));

		// A failed launch is reported at once and the pending sku is cleared.
		if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
		{
			onPurchaseFailure(_pendingPurchase, billingResultString(billingResult));
			_pendingPurchase = null;
		}
		// otherwise the PurchasesUpdatedListener callback resolves _pendingPurchase
	}

	public static void purchaseProduct(String sku)
	{
Log.d(TAG, "purchaseProduct(" + sku + ")");
		// Set before connecting, so the setup callback can launch the flow once connected.
		_pendingPurchase = sku;

		if(_connected) purchaseProductInternal();
		else
		{
			Log.d(TAG, "Purchase of " + sku + " delayed until billing service connected.");
			if(!_connecting) connectService();
		}
	}

	public static void consumePurchase(String receipt)
	{
Log.d(TAG, "consumePurchase()");
		// The receipt is the purchase token that onPurchaseSuccess handed to native code.
		ConsumeParams consumeParams = ConsumeParams.newBuilder()
			.setPurchaseToken(receipt)
			.build();

		ConsumeResponseListener listener = (billingResult, purchaseToken) ->
		{
Log.d(TAG, "consumeAsync result: " + billingResultString(billingResult));

			// Native code gets the same receipt back with a success flag.
			onPurchaseConsumed(receipt, billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
		};

		_billingClient.consumeAsync(consumeParams, listener);
	}

	public static void onDestroy()
	{
Log.d(TAG, "onDestroy()");
		// Both flags are cleared, so a later init starts a fresh connection.
		_billingClient.endConnection();
		_connected = false;
		_connecting = false;
	}

	public static void restorePurchases()
	{
Log.d(TAG, "restorePurchases()");

		// While a restore is in flight, repeated calls such as each onResume return here.
		if(_restoring)
		{
Log.d(TAG, "Already restoring.");
			return;
		}

		if(!_connected)
		{
Log.d(TAG, "Delaying restore, billing service not connected.");
			_pendingRestore = true;
			if(!_connecting) connectService();
		}
		else if(_skus.isEmpty())
		{
Log.d(TAG, "Delaying restore, no skus downloaded.");
			_pendingRestore = true;
		}
		else
		{
			_pendingRestore = false;
			_restoring = true;

			QueryPurchasesParams params = QueryPurchasesParams.newBuilder()
				.setProductType(BillingClient.ProductType.INAPP)
				.build();

			_billingClient.queryPurchasesAsync( params, (billingResult, purchases) ->
			{
Log.d(TAG, "queryPurchasesAsync result: " + billingResultString(billingResult));

				// Both flags clear before results are handled, so another restore can start at
				// once.
				_pendingRestore = false;
				_restoring = false;

				if(billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK)
				{
					onRestoreFailure(billingResultString(billingResult));
				}
				else for(Purchase purchase : purchases) handlePurchase(purchase);
			});
		}
	}

	private static void handlePurchase(Purchase purchase)
	{
		// Only the first product id is used, since every flow here is launched with a single
		// product.
		String sku = purchase.getProducts().get(0);

Log.d(TAG, "handlePurchase(" + sku + "), PurchaseState=" + purchase.getPurchaseState());
		// A matching purchase resolves the pending one even when its state is not PURCHASED.
		if(_pendingPurchase != null && _pendingPurchase.equals(sku)) _pendingPurchase = null;

		// Purchases in any other state, such as pending, are not reported to native code here.
		if(purchase.getPurchaseState()==Purchase.PurchaseState.PURCHASED)
		{
			// The purchase token is passed as the receipt and the order id as the transaction id.
			onPurchaseSuccess(
				sku,
				purchase.getPackageName(),
				purchase.getPurchaseToken(),
				purchase.getOrderId(),
				purchase.getPurchaseTime());
		}
	}
}
