// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing): no store here.
// The client connects at once and answers unpaid: the catalogue is catalogue.json beside this file, the
// store's purchases are PURCHASES, which only test code adds to (the one way to be paid), and a purchase
// flow ends in USER_CANCELED unless a test has put a purchase of that SKU there. Answers arrive on the
// main thread, as the real client's do.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calls are answered whether or not startConnection ran, and onBillingServiceDisconnected is never
 * called, where Play Billing answers SERVICE_DISCONNECTED to calls made while not connected.
 */
public class BillingClient {

    private static final String TAG = "BillingClient";

    /** The store's purchases of this account; only tests add to it. Consuming removes one. */
    public static final List<Purchase> PURCHASES = Collections.synchronizedList(new ArrayList<Purchase>());

    private static List<SkuDetails> catalogue;

    public static final class SkuType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }

    public static final class BillingResponseCode {
        public static final int SERVICE_TIMEOUT = -3;
        public static final int FEATURE_NOT_SUPPORTED = -2;
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Ignored here, and build() also takes a null listener; Play Billing's build() throws
         * unless pending purchases are enabled and a listener is set.
         */
        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            return new BillingClient(listener);
        }
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    private final PurchasesUpdatedListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private volatile boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = true;
        Log.i(TAG, "connected");
        main.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, "")));
    }

    public void endConnection() {
        ready = false;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, final SkuDetailsResponseListener responseListener) {
        final List<SkuDetails> found = new ArrayList<>();
        for (SkuDetails details : catalogue()) {
            if (details.getType().equals(params.getSkuType()) && params.getSkusList().contains(details.getSku())) {
                found.add(details);
            }
        }
        Log.i(TAG, "querySkuDetails " + params.getSkuType() + ": " + found.size() + " of " + params.getSkusList().size());
        main.post(() -> responseListener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK, ""), found));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> owned = new ArrayList<>();
        // Subscription queries always come back empty here, and endConnection does not stop any
        // query.
        if (SkuType.INAPP.equals(params.getProductType())) {
            owned.addAll(PURCHASES);
        }
        main.post(() -> responseListener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), owned));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        final String sku = params.getSkuDetails().getSku();
        Purchase paid = null;
        synchronized (PURCHASES) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.getProducts().contains(sku)) {
                    paid = purchase;
                }
            }
        }
        Log.i(TAG, "launchBillingFlow " + sku + (paid == null ? ": user canceled" : ": paid by a test"));
        final List<Purchase> purchases = paid == null ? null : Collections.singletonList(paid);
        final int code = paid == null ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK;
        main.post(() -> {
            if (listener != null) {
                listener.onPurchasesUpdated(new BillingResult(code, ""), purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public void consumeAsync(ConsumeParams params, final ConsumeResponseListener responseListener) {
        final String token = params.getPurchaseToken();
        final int code = remove(token) ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        Log.i(TAG, "consume " + token + ": " + code);
        main.post(() -> responseListener.onConsumeResponse(new BillingResult(code, ""), token));
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        // Only checks that the token is known; the purchase's acknowledged flag stays as its JSON
        // gives it, where the store would mark it acknowledged.
        final int code = find(params.getPurchaseToken()) != null ? BillingResponseCode.OK : BillingResponseCode.ITEM_NOT_OWNED;
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(new BillingResult(code, "")));
    }

    private static Purchase find(String token) {
        synchronized (PURCHASES) {
            for (Purchase purchase : PURCHASES) {
                if (purchase.getPurchaseToken().equals(token)) {
                    return purchase;
                }
            }
        }
        return null;
    }

    private static boolean remove(String token) {
        synchronized (PURCHASES) {
            return PURCHASES.remove(find(token));
        }
    }

    /**
     * If catalogue.json is missing or unreadable, the empty list stays cached and is not reloaded,
     * so every SKU query finds nothing.
     */
    private static synchronized List<SkuDetails> catalogue() {
        if (catalogue == null) {
            catalogue = new ArrayList<>();
            try (InputStream in = BillingClient.class.getResourceAsStream("catalogue.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
                JSONArray items = new JSONObject(out.toString("UTF-8")).getJSONArray("skus");
                for (int i = 0; i < items.length(); i++) {
                    catalogue.add(new SkuDetails(items.getJSONObject(i).toString()));
                }
            } catch (Exception e) {
                Log.e(TAG, "catalogue.json unreadable", e);
            }
        }
        return catalogue;
    }
}
