/*
 * Wraps a single Google Play BillingClient in a process-wide singleton. It connects to the billing
 * service, loads product details for the configured in-app and subscription SKU lists, launches
 * purchase flows, and acknowledges or consumes purchases. The client, builder, SKU arrays, cached
 * SkuDetails lists and listeners are static, so every caller shares them through getInstance.
 * Callers set SKUs with setSkus, obtain the instance (which clears listeners), register listeners,
 * then call build, which creates the client once and starts the connection. Requests that need a
 * ready client go through startConnection, which drops the request while a connection is still
 * being made; setup success then reruns the product and purchase queries.
 */
package com.velvatro.billing;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.velvatro.utils.CommonUtil;
import com.dravivo.horrorstory.gp.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * BillingClient.BillingResponseCode.OK            0  成功
 * BillingClient.BillingResponseCode.USER_CANCELED 1  用户按了返回或取消
 * BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -1  尝试连接到服务
 * BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE  2   网络连接断开
 * BillingClient.BillingResponseCode.BILLING_UNAVAILABLE  3   此版本的 Google Play 不支持请求的结算 API 版本
 * BillingClient.BillingResponseCode.ITEM_UNAVAILABLE     4   所请求的商品尚未在为结算而出售
 * BillingClient.BillingResponseCode.DEVELOPER_ERROR  5       无效参数
 * BillingClient.BillingResponseCode.ERROR         6                   APP发生严重错误
 * BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED   7   已经有此商品，不能重复购买
 * BillingClient.BillingResponseCode.ITEM_NOT_OWNED       8   尚未拥有此商品
 */
public class GoogleBillingUtil {

    public static final String BILLING_TYPE_INAPP = BillingClient.SkuType.INAPP;
    public static final String BILLING_TYPE_SUBS = BillingClient.SkuType.SUBS;

    /**
     * Eagerly created sole instance, also used as the lock for client creation in build. Because
     * there is only one instance, its instance fields isAutoConsumeAsync and errShowFlag act as
     * globals too.
     */
    private static final GoogleBillingUtil mGoogleBillingUtil = new GoogleBillingUtil();

    /**
     * Null until build creates it and again after endConnection. Most methods return early or
     * report an error while it is null.
     */
    private static BillingClient mBillingClient;
    /**
     * Kept after build so that later build calls and cleanListener can set the purchase listener
     * on it.
     */
    private static BillingClient.Builder builder;
    /**
     * Replaced only by setSkus with non-null arrays. Array order defines the positions returned by
     * getPositionBySku and the SKU list sent in each details query. It is empty by default, so a
     * query made before setSkus asks for no products.
     */
    private static String[] inAppSKUS = new String[]{};
    private static String[] subsSKUS = new String[]{};

    /**
     * Replaced wholesale by each successful in-app details response rather than mutated. Readers
     * that copy the reference first, such as getSkuPriceById, keep iterating one list even if a
     * newer response arrives.
     */
    public static List<SkuDetails> SkuDetailsList = new ArrayList<>();     //商品的详细列表（包括：名字、书面价格、备注信息等等）
    public static List<SkuDetails> SubsSkuDetailsList = new ArrayList<>(); //商品的详细列表（包括：名字、书面价格、备注信息等等）
    private static OnPurchaseFinishedListener mOnPurchaseFinishedListener;
    private static OnStartSetupFinishedListener mOnStartSetupFinishedListener;
    private static OnConsumeResponseListener mOnConsumeResponseListener;//商品消耗的回调接口
    /**
     * When true, in-app purchases found by queryPurchases or reported by
     * MyPurchasesUpdatedListener are consumed straight away.
     */
    private boolean isAutoConsumeAsync = false;
    /**
     * Set after the first toast so showPayError shows at most one error per process; nothing in
     * this class sets it back to false.
     */
    private boolean errShowFlag = false;
    private static final String TAG = "GooglePay";
    /**
     * Because this is false, log() prints nothing, while the direct Log.i calls in startConnection
     * and the response listeners still log.
     */
    private static final boolean IS_DEBUG = false;

    /**
     * A null argument leaves the current array unchanged, so setSkus(null, subs) updates only
     * subscriptions. Call this before build, since build queries details from these arrays as soon
     * as the client is ready.
     */
    public static void setSkus(String[] inAppSKUS, String[] subsSKUS) {
        if (inAppSKUS != null) {
            GoogleBillingUtil.inAppSKUS = inAppSKUS;
        }
        if (subsSKUS != null) {
            GoogleBillingUtil.subsSKUS = subsSKUS;
        }
    }

    private GoogleBillingUtil() {
    }

    /**
     * Every call clears all three static listeners, so register listeners after obtaining the
     * instance. A later getInstance call anywhere else removes them.
     */
    public static GoogleBillingUtil getInstance() {
        cleanListener();
        return mGoogleBillingUtil;
    }

    private static void log(String msg) {
        if (IS_DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static boolean isGooglePlayServicesAvailable(Context context) {
        return true;
    }

    /**
     * Creates the client once under the singleton lock, using double-checked null tests, with
     * pending one-time purchases enabled and a fresh MyPurchasesUpdatedListener attached. If the
     * client already exists, only the builder's listener is replaced. If startConnection then
     * reports the client ready, in-app and subscription details and in-app purchases are reloaded
     * here; otherwise the same queries run from onBillingSetupFinished once the connection comes
     * up.
     */
    public GoogleBillingUtil build(Context context) {

        if (mBillingClient == null) {
            synchronized (mGoogleBillingUtil) {
                if (mBillingClient == null) {
                    if (isGooglePlayServicesAvailable(context)) {
                        builder = BillingClient.newBuilder(context)
                                .enablePendingPurchases(PendingPurchasesParams
                                        .newBuilder().enableOneTimeProducts().build());
                        mBillingClient = builder.setListener(new MyPurchasesUpdatedListener()).build();
                    } else {
                        if (mOnStartSetupFinishedListener != null) {
                            mOnStartSetupFinishedListener.onSetupError();
                        }
                    }
                } else {
                    builder.setListener(new MyPurchasesUpdatedListener());
                }
            }
        } else {
            builder.setListener(new MyPurchasesUpdatedListener());
        }

        synchronized (mGoogleBillingUtil) {

            if (startConnection()) {
                queryInventoryInApp();
                queryInventorySubs();
                queryPurchasesInApp(null);
            }

            return mGoogleBillingUtil;
        }
    }

    /**
     * The boolean result is dropped; the outcome arrives through the setup listener callbacks.
     */
    public void reStartConnection() {
        startConnection();
    }

    /**
     * 错误提示，只提示一次
     */
    public void showPayError(int responseCode) {
        // errShowFlag makes this one-shot: after the first toast, later codes are ignored. Codes
        // without a case, such as USER_CANCELED, fall to the default gp_error8, the same text used
        // for ERROR.
        if (errShowFlag) {
            return;
        }
        int rstRes = R.string.gp_error8;
        switch (responseCode) {
            case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                rstRes = R.string.gp_error1;
                break;
            case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                rstRes = R.string.gp_error2;
                break;
            case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                rstRes = R.string.gp_error3;
                break;
            case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                rstRes = R.string.gp_error4;
                break;
            case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                rstRes = R.string.gp_error5;
                break;
            case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                rstRes = R.string.gp_error6;
                break;
            case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                rstRes = R.string.gp_error7;
                break;
            case BillingClient.BillingResponseCode.ERROR:
                rstRes = R.string.gp_error8;
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                rstRes = R.string.gp_error9;
                break;
            case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                rstRes = R.string.gp_error10;
                break;
            default:
                rstRes = R.string.gp_error8;
        }
        // Requires RGActivityHelper to return a context; the message text comes from the app's
        // string resources.
        CommonUtil.showToast(RGActivityHelper.getContext().getResources().getString(rstRes));
        errShowFlag = true;
    }

    /**
     * 建立服务的连接，方便后续操作
     */
    public boolean startConnection() {

        // Returns true only when the client is already ready. It returns false both when the
        // client is null and when a connection attempt has just started, and callers treat false
        // as skipping their request. The setup callback later reruns the detail and purchase
        // queries, but no other skipped request.
        Log.i(TAG, "startConnection");

        if (mBillingClient == null) {
            return false;
        }

        if (!mBillingClient.isReady()) {
            Log.i(TAG, "mBillingClient.startConnection");
            mBillingClient.startConnection(new BillingClientStateListener() {

                @Override
                public void onBillingSetupFinished(BillingResult billingResult) {

                    // On OK, the inventory and purchase queries are issued before onSetupSuccess,
                    // so that listener fires while those queries are still in flight. Any other
                    // code is toasted once through showPayError and forwarded to onSetupFail.
                    int responseCode = billingResult.getResponseCode();
                    if (responseCode == BillingResponseCode.OK) {
                        Log.i(TAG, "onBillingSetupFinished BillingClient.BillingResponseCode.OK");
                        queryInventoryInApp();
                        queryInventorySubs();
                        queryPurchasesInApp(null);

                        if (mOnStartSetupFinishedListener != null) {
                            mOnStartSetupFinishedListener.onSetupSuccess();
                        }
                    } else {
                        Log.i(TAG, "onBillingSetupFinished failed");
                        showPayError(responseCode);
                        if (mOnStartSetupFinishedListener != null) {
                            mOnStartSetupFinishedListener.onSetupFail(responseCode);
                        }
                    }
                }

                @Override
                public void onBillingServiceDisconnected() {
                    if (mOnStartSetupFinishedListener != null) {
                        mOnStartSetupFinishedListener.onSetupError();
                    }
                }
            });

            return false;
        }
        return true;
    }

    /**
     * 确认购买
     */
    public void acknowledgePurchase(Purchase purchase) {
        // Requires the client to exist, since mBillingClient is used directly. The outcome is only
        // logged; no listener is notified of success or failure.
        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                    Log.i(TAG, "Acknowledge purchase success");
                } else {
                    Log.i(TAG, "Acknowledge purchase failed,code=" + billingResult.getResponseCode() + ",\nerrorMsg=" + billingResult.getDebugMessage());
                }
            }
        };
        mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }

    /**
     * 查询应用内商品，商品是在 Google Play Console 中添加的
     * 在构建之后调用我们传入的 SkuDetailsResponseListener 中返回
     */
    public void queryInventoryInApp() {
        // Returns nothing directly; results land in SkuDetailsList through
        // MySkuDetailsResponseListener.
        queryInventory(BILLING_TYPE_INAPP);
    }

    public void queryInventorySubs() {
        queryInventory(BILLING_TYPE_SUBS);
    }

    /**
     * 查询物品的详情，商品的详细列表（包括：名字、书面价格、备注信息等等）在这里获取
     */
    private void queryInventory(final String skuType) {

        // Runs only when the client is ready; otherwise startConnection begins connecting and this
        // query is dropped, relying on onBillingSetupFinished to repeat it. A type other than the
        // two constants produces an empty SKU list.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                List skuList = new ArrayList();
                if (skuType.equals(BILLING_TYPE_INAPP)) {
                    Collections.addAll(skuList, inAppSKUS);
                } else if (skuType.equals(BILLING_TYPE_SUBS)) {
                    Collections.addAll(skuList, subsSKUS);
                }

                SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                params.setSkusList(skuList).setType(skuType);

                // Each query gets its own response listener, so each one owns its own retry timer.
                mBillingClient.querySkuDetailsAsync(params.build(), new MySkuDetailsResponseListener(skuType));
            }
        });
    }

    /**
     * 购买应用内商品
     */
    public void purchaseInApp(Activity activity, String sku, String buyerIdForGP, String level) {
        // buyerIdForGP and level are attached to the billing flow as the account and profile
        // identifiers.
        purchase(activity, sku, BILLING_TYPE_INAPP, buyerIdForGP, level);
    }

    public void purchaseSubs(Activity activity, String sku, String buyerIdForGP, String level) {
        purchase(activity, sku, BILLING_TYPE_SUBS, buyerIdForGP, level);
    }

    /**
     * 购买,第一个参数需要是Activity对象
     */
    private void purchase(Activity activity, String sku, String skuType, String buyerIdForGP, String level) {
        // A null client, or a client not yet ready, reports onPurchaseError. A ready client
        // launches the flow for the first cached entry matching sku.
        if (mBillingClient == null) {
            if (mOnPurchaseFinishedListener != null) {
                mOnPurchaseFinishedListener.onPurchaseError();
            }
            return;
        }

        if (startConnection()) {
            // Searches only SkuDetailsList; if sku is absent there, nothing is launched and no
            // listener is called.
            for (SkuDetails skuDetails : SkuDetailsList) {
                if (skuDetails.getSku().equals(sku)) {
                    BillingFlowParams purchaseParams =
                            BillingFlowParams.newBuilder()
                                    .setSkuDetails(skuDetails)
                                    .setObfuscatedAccountId(buyerIdForGP)
                                    .setObfuscatedProfileId(level)
                                    .setIsOfferPersonalized(true)
                                    .build();
                    // The result arrives asynchronously in MyPurchasesUpdatedListener, not here.
                    mBillingClient.launchBillingFlow(activity, purchaseParams);
                    break;
                }
            }
        } else {
            if (mOnPurchaseFinishedListener != null) {
                mOnPurchaseFinishedListener.onPurchaseError();
            }
        }
    }

    /**
     * 消耗商品
     */
    public void consumeAsync(Purchase purchase) {
        // Null purchases are ignored. The current consume listener is captured into
        // MyConsumeResponseListener at this moment, so replacing or clearing it afterwards does
        // not redirect this result.
        if (mBillingClient == null) {
            return;
        }

        if (purchase != null) {
            ConsumeParams consumeParams =
                    ConsumeParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            log("消耗商品:" + purchase.toString());
            mBillingClient.consumeAsync(consumeParams, new MyConsumeResponseListener(mOnConsumeResponseListener));
        }
    }

    /**
     * 查询用户拥有的应用内商品
     * 在构建之后调用我们传入的 PurchasesResponseListener 中返回purchaseList
     */

    public void queryPurchasesInApp(QueryPurchaseList callback) {
        // The callback receives the raw list. With auto-consume on, consume requests are issued
        // before the callback runs.
        queryPurchases(BILLING_TYPE_INAPP, callback);
    }

    public void queryPurchasesSubs(QueryPurchaseList callback) {
        queryPurchases(BILLING_TYPE_SUBS, callback);
    }

    /**
     * If the client is not ready, this only starts connecting, and callback is never invoked for
     * this call. The callback also runs only for a non-null OK result.
     */
    private void queryPurchases(final String skuType, final QueryPurchaseList callback) {
        if (mBillingClient == null) {
            return;
        }

        if (!mBillingClient.isReady()) {
            startConnection();
        } else {
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(skuType)
                            .build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
                            if (billingResult == null || billingResult.getResponseCode() != BillingResponseCode.OK) {
                                return;
                            }
                            if (isAutoConsumeAsync) {
                                if (list != null) {
                                    for (Purchase purchase : list) {
                                        // Only in-app purchases are consumed; subscription lists
                                        // pass straight to the callback.
                                        if (skuType.equals(BILLING_TYPE_INAPP)) {
                                            consumeAsync(purchase);
                                        }
                                    }
                                }
                            }
                            if (callback != null) {
                                callback.onResult(list);
                            }
                        }
                    }
            );
        }
    }

    /**
     * 消耗当前帐号下的所有商品
     */
    public void doConsumesPurchases() {
        // Consumes every in-app purchase the account owns, whether or not it appears in the
        // configured SKU arrays. Each result reaches the consume listener separately, one per
        // purchase.
        if (mBillingClient == null) {
            return;
        }

        if (!mBillingClient.isReady()) {
            startConnection();
        } else {
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BILLING_TYPE_INAPP)
                            .build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
                            if (billingResult == null || billingResult.getResponseCode() != BillingResponseCode.OK) {
                                return;
                            }

                            if (list != null) {
                                for (Purchase purchase : list) {
                                    consumeAsync(purchase);
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 根据orderId消耗一个商品
     */
    public void doConsumeSinglePurchase(final String orderId) {
        // Failure codes are -1001 for a null client or orderId, -1002 for a null result, -1003 for
        // a non-OK response, -1004 for a null list, and -1005 when no purchase has that orderId.
        // Success is not reported here; it arrives per consume through MyConsumeResponseListener.
        // When the client is not ready, connection is started and nothing is reported.
        if (mBillingClient == null || orderId == null) {
            if (mOnConsumeResponseListener != null) {
                mOnConsumeResponseListener.onConsumeFail(-1001, "mBillingClient or orderId is null");
            }
        } else {
            if (!mBillingClient.isReady()) {
                startConnection();
            } else {
                mBillingClient.queryPurchasesAsync(
                        QueryPurchasesParams.newBuilder()
                                .setProductType(BILLING_TYPE_INAPP)
                                .build(), new PurchasesResponseListener() {
                            @Override
                            public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
                                // errorCode stays 0 when a match is found, and that suppresses the
                                // onConsumeFail call below.
                                int errorCode = 0;
                                String errorMsg = "";

                                if (billingResult != null) {
                                    if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                                        if (list != null) {
                                            boolean matchFlag = false;
                                            for (Purchase purchase : list) {
                                                String tempOrderId = purchase.getOrderId();
                                                // Every purchase with an equal orderId is consumed,
                                                // not only the first one.
                                                if (orderId.equals(tempOrderId)) {
                                                    consumeAsync(purchase);
                                                    matchFlag = true;
                                                }
                                            }
                                            if (!matchFlag) {
                                                for (Purchase purchase : list) {
                                                    errorMsg += "," + purchase.getOrderId();
                                                }
                                                // Example: orderId X with owned orders A and B gives
                                                // "orderId mismatch X - ,A,B", where the leading
                                                // comma comes from the loop above.
                                                errorMsg = "orderId mismatch " + orderId + " - " + errorMsg;
                                                errorCode = -1005;
                                            }
                                        } else {
                                            errorCode = -1004;
                                            errorMsg = "purchaseList is null";
                                        }
                                    } else {
                                        errorCode = -1003;
                                        errorMsg = "getResponseCode is" + billingResult.getResponseCode();
                                    }
                                } else {
                                    errorCode = -1002;
                                    errorMsg = "billingResult is null";
                                }
                                if ((errorCode < 0) && (mOnConsumeResponseListener != null)) {
                                    mOnConsumeResponseListener.onConsumeFail(errorCode, errorMsg);
                                }
                            }
                        }
                );
            }
        }
    }

    /**
     * 根据SKU消耗商品
     */
    public void consumePurchaseBySku(final String sku) {

        // A null sku or null client returns without notifying anyone; a failed query or a missing
        // match is not reported either.
        if (mBillingClient == null || sku == null) {
            return;
        }

        if (!mBillingClient.isReady()) {
            startConnection();
        } else {
            mBillingClient.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder()
                            .setProductType(BILLING_TYPE_INAPP)
                            .build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(final BillingResult billingResult, List<Purchase> list) {
                            if (billingResult == null || billingResult.getResponseCode() != BillingResponseCode.OK) {
                                return;
                            }

                            if (list != null) {
                                for (Purchase purchase : list) {
                                    // A purchase holding several products is consumed if any one
                                    // of them equals sku.
                                    List<String> products = purchase.getProducts();
                                    if ((products != null) && products.contains(sku)) {
                                        consumeAsync(purchase);
                                    }
                                }
                            }
                        }
                    });
        }
    }

    /**
     * 查询完成的回调接口（传入的监听器不会被保存）
     */
    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener listener) {
        // Returns the singleton so calls can chain, like the other setters.
        return mGoogleBillingUtil;
    }

    /**
     * 成功购买完成后的回调接口
     */
    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener listener) {
        mOnPurchaseFinishedListener = listener;
        return mGoogleBillingUtil;
    }

    /**
     * 服务连接建立结果的回调接口
     */
    public OnStartSetupFinishedListener getOnStartSetupFinishedListener() {
        return mOnStartSetupFinishedListener;
    }

    /**
     * 服务连接建立结果的回调接口
     */
    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener listener) {
        mOnStartSetupFinishedListener = listener;
        return mGoogleBillingUtil;
    }

    public static OnConsumeResponseListener getmOnConsumeResponseListener() {
        return mOnConsumeResponseListener;
    }

    /**
     * 成功消耗商品完成后的回调接口
     */
    public GoogleBillingUtil setOnConsumeResponseListener(OnConsumeResponseListener listener) {
        mOnConsumeResponseListener = listener;
        return mGoogleBillingUtil;
    }

    /**
     * True only with a built and connected client; unlike startConnection, it never starts
     * connecting.
     */
    public boolean isReady() {
        return mBillingClient != null && mBillingClient.isReady();
    }

    /**
     * 是否自动消耗商品
     */
    public boolean isAutoConsumeAsync() {
        return isAutoConsumeAsync;
    }

    /**
     * 设置为自动消耗商品后，购买成功或查询到应用内购买时会立即调用消费函数
     */
    public void setIsAutoConsumeAsync(boolean autoConsumeAsync) {
        // Read inside the response callbacks, so a change also affects queries already in flight
        // when their responses arrive.
        this.isAutoConsumeAsync = autoConsumeAsync;
    }

    /**
     * onPurchaseError covers a missing or unready client. onPurchaseFail receives the response
     * code of any non-OK update, or OK when the purchase list is null.
     */
    public interface OnPurchaseFinishedListener {

        void onPurchaseSuccess(List<Purchase> purchaseList);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    /**
     * onSetupError is used for a service disconnect and for a client that could not be created.
     * onSetupFail carries the setup response code.
     */
    public interface OnStartSetupFinishedListener {

        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    /**
     * onConsumeFail receives Play response codes from consume results, or the negative codes -1001
     * to -1005 from doConsumeSinglePurchase.
     */
    public interface OnConsumeResponseListener {

        //在 onConsumeResponse 中返回购买的商品的 purchaseToken，这个是和 queryPurchases 返回的 Purchase 一致
        void onConsumeSuccess(String purchaseToken);

        void onConsumeFail(int responseCode, String msg);
    }

    public interface OnQueryFinishedListener {

        void onQuerySuccess(String skuType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }

    /**
     * Invoked by queryPurchasesInApp and queryPurchasesSubs only after an OK query result.
     */
    public interface QueryPurchaseList {

        void onResult(List<Purchase> purchaseList);
    }

    /**
     * Receives every purchase update for the client; build attaches a fresh instance on each call.
     */
    private class MyPurchasesUpdatedListener implements PurchasesUpdatedListener {

        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

            // Without a purchase listener, auto-consume is skipped as well, so purchases are
            // neither consumed nor reported here.
            if (mOnPurchaseFinishedListener == null) {
                return;
            }

            int responseCode = billingResult.getResponseCode();
            if (responseCode == BillingResponseCode.OK && purchases != null) {
                if (isAutoConsumeAsync) {
                    for (Purchase purchase : purchases) {

                        // Purchases in any state other than PURCHASED, such as pending ones, are
                        // skipped and not consumed here.
                        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                            continue;
                        }

                        List<String> products = purchase.getProducts();
                        if (products == null) {
                            continue;
                        }

                        for (String productId : products) {
                            // getSkuType maps products through the configured arrays, so a product
                            // missing from both is skipped and never consumed here.
                            String skuType = getSkuType(productId);
                            if (skuType == null) {
                                continue;
                            }
                            if (skuType.equals(BILLING_TYPE_INAPP)) {//只有App内购买消耗掉，订阅的不用消耗
                                consumeAsync(purchase);
                                // The break means one consume per purchase, even if several of its
                                // products are in-app SKUs.
                                break;
                            }
                        }

                    }
                }

                // Called after the consume requests are sent but before their results arrive.
                mOnPurchaseFinishedListener.onPurchaseSuccess(purchases);
            } else {
                mOnPurchaseFinishedListener.onPurchaseFail(responseCode);
            }
        }
    }

    /**
     * 消费完成后的回调接口
     */
    private class MyConsumeResponseListener implements ConsumeResponseListener {

        /**
         * Captured when consumeAsync creates this object, not looked up when the response arrives.
         */
        private OnConsumeResponseListener onConsumeResponseListener;

        public MyConsumeResponseListener(OnConsumeResponseListener onConsumeResponseListener) {
            this.onConsumeResponseListener = onConsumeResponseListener;
        }

        @Override
        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
            int responseCode = billingResult.getResponseCode();

            if (responseCode == BillingResponseCode.OK) {
                if (onConsumeResponseListener != null) {
                    onConsumeResponseListener.onConsumeSuccess(purchaseToken);
                }
            } else {
                if (onConsumeResponseListener != null) {
                    onConsumeResponseListener.onConsumeFail(responseCode, "onConsumeResponse");
                }
            }
        }
    }

    private class MySkuDetailsResponseListener implements SkuDetailsResponseListener {
        /**
         * At most one pending retry exists per listener instance, because startQueryLoop cancels
         * any earlier timer first.
         */
        private Timer _setupTimer = null;
        private String skuType;

        public MySkuDetailsResponseListener(String skuType) {
            this.skuType = skuType;
        }

        /**
         * Rebuilds the SKU list from the current arrays at retry time and passes this same
         * listener, so a further failure schedules the next retry and a success stops the timer.
         * Like queryInventory, the retry is dropped when the client is not ready.
         */
        private void requeryItems() {
            Runnable query = new Runnable() {
                public void run() {
                    List skuList = new ArrayList();
                    if (skuType.equals(BILLING_TYPE_INAPP)) {
                        Collections.addAll(skuList, inAppSKUS);
                    } else if (skuType.equals(BILLING_TYPE_SUBS)) {
                        Collections.addAll(skuList, subsSKUS);
                    }

                    SkuDetailsParams.Builder params = SkuDetailsParams.newBuilder();
                    params.setSkusList(skuList).setType(skuType);

                    mBillingClient.querySkuDetailsAsync(params.build(), MySkuDetailsResponseListener.this);
                }
            };

            executeServiceRequest(query);
        }

        /**
         * Schedules one requery 5000 ms later on a Timer thread. Repeated failures keep
         * rescheduling, giving one retry roughly every 5 seconds until a response succeeds.
         */
        private void startQueryLoop() {
            try {
                stopQueryLoop();
                _setupTimer = new Timer();
                _setupTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        requeryItems();
                    }
                }, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * Does nothing when no timer exists. Clearing the field lets the next start create a new
         * Timer, since a cancelled Timer cannot schedule again.
         */
        private void stopQueryLoop() {
            try {
                if (_setupTimer != null) {
                    _setupTimer.cancel();
                    _setupTimer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList) {
            // A null list counts as a failure and triggers a retry even when the code is OK.
            if (billingResult.getResponseCode() != BillingResponseCode.OK || skuDetailsList == null) {
                Log.i(TAG, "onSkuDetailsResponse falled");
                startQueryLoop();
                return;
            }
            Log.i(TAG, "onSkuDetailsResponse success");

            if (skuType.equals(BILLING_TYPE_INAPP)) {
                // Replaces the cached reference. An empty OK response empties the cache, so the
                // price lookups fall back to their defaults.
                SkuDetailsList = skuDetailsList;
                for (SkuDetails sd : SkuDetailsList) {
                    Log.i(TAG, "onSkuDetailsResponse sku:" + sd.getSku() + "=" + sd.getPrice());
                }
            } else if (skuType.equals(BILLING_TYPE_SUBS)) {
                SubsSkuDetailsList = skuDetailsList;
            }

            stopQueryLoop();
        }
    }

    /**
     * Returns the formatted price string from the in-app cache, or an empty string when sku is
     * unknown or details have not loaded yet.
     */
    public String getSkuPriceById(String skuStr) {
        List<SkuDetails> tempSkuDetailsList = SkuDetailsList;
        for (SkuDetails skuDetails : tempSkuDetailsList) {
            if (skuDetails.getSku().equals(skuStr)) {
                return skuDetails.getPrice();
            }
        }
        return "";
    }

    public float getSkuOriginPriceById(String skuStr) {
        List<SkuDetails> tempSkuDetailsList = SkuDetailsList;
        for (SkuDetails skuDetails : tempSkuDetailsList) {
            if (skuDetails.getSku().equals(skuStr)) {
                // Converts micros to units using the original price; for example, 1990000 micros
                // gives 1.99f. An unknown sku returns 0.
                return skuDetails.getOriginalPriceAmountMicros() / 1000000f;
            }
        }
        return 0;
    }

    /**
     * 返回第一个商品的币种，没有商品时返回 USD
     */
    public String getCurrencyCode() {
        // Depends on the order of the in-app cache; the USD fallback applies until details have
        // loaded.
        if (SkuDetailsList.size() > 0) {
            return SkuDetailsList.get(0).getPriceCurrencyCode();
        }
        return "USD";
    }

    /**
     * 根据sku获得币种
     */
    public String getCurrencyBySku(String sku) {
        // Example: an unknown sku, with a cache whose first item is priced in EUR, returns EUR;
        // only an empty cache returns USD.
        for (SkuDetails skuDetails : SkuDetailsList) {
            if (skuDetails.getSku().equals(sku)) {
                return skuDetails.getPriceCurrencyCode();
            }
        }
        if (SkuDetailsList.size() > 0) {
            return SkuDetailsList.get(0).getPriceCurrencyCode();
        }
        return "USD";
    }

    /**
     * Uses the current price rather than the original one; for example, 4990000 micros yields
     * 4.99f, and a sku not found yields 0.
     */
    public float getPriceVal(String skuStr) {
        List<SkuDetails> tempSkuDetailsList = SkuDetailsList;
        for (SkuDetails skuDetails : tempSkuDetailsList) {
            if (skuDetails.getSku().equals(skuStr)) {
                return skuDetails.getPriceAmountMicros() / 1000000f;
            }
        }
        return 0;
    }

    public int getSubsPositionBySku(String sku) {
        return getPositionBySku(sku, BILLING_TYPE_SUBS);
    }

    public int getInAppPositionBySku(String sku) {
        return getPositionBySku(sku, BILLING_TYPE_INAPP);
    }

    /**
     * Returns the index in the configured array, not in the cached details. Example: with
     * inAppSKUS {a, b, c}, sku c gives 2; an absent sku or an unknown type gives -1.
     */
    private int getPositionBySku(String sku, String skuType) {
        int position = 0;
        if (skuType.equals(BILLING_TYPE_INAPP)) {
            for (String s : inAppSKUS) {
                if (s.equals(sku)) {
                    return position;
                }
                position++;
            }
        } else if (skuType.equals(BILLING_TYPE_SUBS)) {
            for (String s : subsSKUS) {
                if (s.equals(sku)) {
                    return position;
                }
                position++;
            }
        }
        return -1;
    }

    /**
     * Runs the request synchronously on the calling thread, but only when the client is already
     * ready. Otherwise it just triggers a connection and discards the runnable.
     */
    private void executeServiceRequest(Runnable runnable) {
        if (startConnection()) {
            runnable.run();
        }
    }

    /**
     * Inverse of getSubsPositionBySku; a position out of range returns null.
     */
    public String getSubsSkuByPosition(int position) {
        if (position >= 0 && position < subsSKUS.length) {
            return subsSKUS[position];
        }

        return null;
    }

    public String getInAppSkuByPosition(int position) {
        if (position >= 0 && position < inAppSKUS.length) {
            return inAppSKUS[position];
        }

        return null;
    }

    /**
     * The in-app array is checked first, so a SKU listed in both arrays is treated as in-app.
     */
    public String getSkuType(String sku) {
        if (Arrays.asList(inAppSKUS).contains(sku)) {
            return BILLING_TYPE_INAPP;
        } else if (Arrays.asList(subsSKUS).contains(sku)) {
            return BILLING_TYPE_SUBS;
        }
        return null;
    }

    /**
     * Clears listeners shared by every holder of the instance, and also sets the builder's
     * listener to null. build always attaches a new MyPurchasesUpdatedListener, so the next build
     * restores one.
     */
    public static void cleanListener() {
        mOnPurchaseFinishedListener = null;
        mOnStartSetupFinishedListener = null;
        mOnConsumeResponseListener = null;
        if (builder != null) {
            builder.setListener(null);
        }
    }

    /**
     * Does nothing when the client is null or not ready, so a built but unconnected client stays
     * in place. After a successful end, the next build creates a new client.
     */
    public static void endConnection() {
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }
}
