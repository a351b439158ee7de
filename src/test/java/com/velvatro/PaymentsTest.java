/*
 * Tests store prices, buying, lost orders and consuming by putting Purchase objects into the
 * BillingClient.PURCHASES list. That list is emptied before and after each test, so no purchase
 * carries over. paid() and bought() build a purchase from order JSON and add it to the list.
 * lastArg() extracts the single-quoted argument of the latest matching js_ call, which tests parse
 * as JSON or compare as text. Each bridge call is followed by settle() before its callbacks are
 * read.
 */
package com.velvatro;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cocos.helper.RGAndroidCocosHelper;
import com.velvatro.billing.GoogleBillingUtil;
import com.velvatro.helper.PayHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Store prices, buying, lost orders and consuming, through the billing stand-in's catalogue. */
public class PaymentsTest extends AppTestBase {
    /**
     * The product carried by every purchase these tests create.
     */
    private static final String SKU = "gp.pb.product_30";

    /**
     * Runs both before and after, so each test starts with no purchases and leaves none behind.
     */
    @Before
    @After
    public void emptyStore() {
        BillingClient.PURCHASES.clear();
    }

    /** Paid in the store by the test: the one way a purchase exists. */
    private static Purchase paid(String orderId, String token) throws Exception {
        return bought(orderId, token, 0);
    }

    /** purchaseState 0 is paid, 4 pending. */
    private static Purchase bought(String orderId, String token, int state) throws Exception {
        // The signature is "sig-" plus the order id, which the PayCallBack check relies on, and
        // acknowledged starts false.
        JSONObject json = new JSONObject().put("orderId", orderId).put("packageName", "com.dravivo.horrorstory.gp")
                .put("productId", SKU).put("purchaseTime", 1700000000000L).put("purchaseState", state)
                .put("purchaseToken", token).put("acknowledged", false);
        Purchase purchase = new Purchase(json.toString(), "sig-" + orderId);
        BillingClient.PURCHASES.add(purchase);
        return purchase;
    }

    /** The argument of the last js_<name>('...') call. */
    private String lastArg(String name) {
        // Keeps the last match, then cuts off the head and the closing "');". It returns null when
        // no such call was recorded, which the pending case uses to show that PayCallBack was not
        // sent.
        String head = "window.AppNativeJSCallback.js_" + name + "('";
        String found = null;
        for (String script : js()) {
            if (script.startsWith(head)) {
                found = script.substring(head.length(), script.length() - "');".length());
            }
        }
        return found;
    }

    @Test
    public void pricesAndCurrencyComeFromTheStore() {
        // Prices by short id and by product id, in three forms: formatted, as a bare number, and
        // as a currency code. The rate must be the string form of 4.99f / 30.0f, so it is computed
        // in float, not double.
        assertEquals("$4.99", RGAndroidCocosHelper.GetStorePriceById("30"));
        assertEquals("4.99", RGAndroidCocosHelper.GetStorePriceValById("30"));
        assertEquals("$9.99", RGAndroidCocosHelper.GetStorePriceByGoodsId("gp.pb.product_68"));
        assertEquals("9.99", RGAndroidCocosHelper.GetStorePriceValByGoodsId("gp.pb.product_68"));
        assertEquals("USD", RGAndroidCocosHelper.getCurrencyById("gp.pb.product_68"));
        assertEquals("USD", RGAndroidCocosHelper.GetStoreCurrentyCode());
        assertEquals("" + 4.99f / 30.0f, RGAndroidCocosHelper.GetStorePriceRate());
        assertEquals("left", RGAndroidCocosHelper.getPricePos());
        assertEquals("$", RGAndroidCocosHelper.getStoreCurrencySign());
        // Not sold in the store: no price.
        assertEquals("", RGAndroidCocosHelper.GetStorePriceByGoodsId("gp.pb.product_7"));
        // For an unknown product the bare value is "0.0", while the formatted price is empty.
        assertEquals("0.0", RGAndroidCocosHelper.GetStorePriceValByGoodsId("gp.pb.product_7"));
    }

    @Test
    public void buyingEndsUnpaidWhenTheUserCancelsAndWaitsWhilePending() throws Exception {
        // With nothing in the store, buying ends with result 0 and errMsg GP_ERROR_CODE_1.
        RGAndroidCocosHelper.PayByProductId("g1", SKU, "o1", 3, SKU, "s1", "");
        settle();
        JSONObject result = new JSONObject(lastArg("PayCallBack"));
        assertEquals(0, result.getInt("result"));
        assertEquals("GP_ERROR_CODE_1", result.getString("errMsg"));

        // A pending payment: the game stops waiting and shows its message, with no result yet.
        bought("GPA.5", "tok-5", 4);
        clearJs();
        RGAndroidCocosHelper.PayByProductId("g1", SKU, "o1", 3, SKU, "s1", "");
        settle();
        assertTrue(js().contains("window.AppNativeJSCallback.js_hideWaitingAniView();"));
        assertTrue(js().contains("window.AppNativeJSCallback.js_openGameMsgBox('system_131845','app_pay_009');"));
        assertEquals(null, lastArg("PayCallBack"));
    }

    @Test
    public void paidPurchaseIsReportedResentAndCounted() throws Exception {
        // The buy call finds the paid purchase and reports result 1. signData holds the original
        // JSON with its quotes escaped, and replace undoes that escaping before comparing.
        Purchase purchase = paid("GPA.1", "tok-1");
        RGAndroidCocosHelper.PayByProductId("g1", SKU, "o1", 3, SKU, "s1", "");
        settle();
        JSONObject result = new JSONObject(lastArg("PayCallBack"));
        assertEquals(1, result.getInt("result"));
        assertEquals(purchase.getOriginalJson(), result.getString("signData").replace("\\\"", "\""));
        assertEquals("sig-GPA.1", result.getString("signature"));
        assertEquals("GPA.1", result.getString("channelOrderId"));
        assertEquals(SKU, result.getString("exchangeId"));

        // Still unconsumed, the same order is treated as lost: it is resent with its product and
        // listed as needing consumption.
        RGAndroidCocosHelper.CheckLostOrders();
        settle();
        JSONObject resent = new JSONArray(lastArg("resendGoodsListCallBack")).getJSONObject(0);
        assertEquals("GPA.1", resent.getString("channelOrderId"));
        assertEquals(SKU, resent.getString("GPSProductId"));
        assertEquals("[\"GPA.1\"]", lastArg("checkNeedConsume"));

        // This first call starts the count and its return is ignored. After settle() the count of
        // 1 is ready.
        RGAndroidCocosHelper.getOrderListSize();
        settle();
        assertEquals(1, RGAndroidCocosHelper.getOrderListSize());
        // The count was handed out: the next quick call has none yet.
        assertEquals(-1, RGAndroidCocosHelper.getOrderListSize());
    }

    @Test
    public void consumingReportsThroughReportError() throws Exception {
        paid("GPA.1", "tok-1");
        // A wrong order id fails with -1005 and lists the order ids that are in the store, leaving
        // the purchase in place for the next call.
        RGAndroidCocosHelper.ConsumeOneGoods("GPA.9");
        settle();
        assertEquals("ERROR NATIVE_CONSUME FAIL -1005 | orderId mismatch GPA.9 - ,GPA.1", lastArg("ReportError"));

        RGAndroidCocosHelper.ConsumeOneGoods("GPA.1");
        settle();
        assertEquals("LOG NATIVE_CONSUME SUCCESS", lastArg("ReportError"));
        assertTrue(BillingClient.PURCHASES.isEmpty());

        paid("GPA.2", "tok-2");
        // A product id that matches no purchase consumes nothing. The purchase's own SKU then
        // consumes it.
        RGAndroidCocosHelper.ConsumeOneGoodsBySku("gp.pb.product_68");
        settle();
        assertEquals(1, BillingClient.PURCHASES.size());
        RGAndroidCocosHelper.ConsumeOneGoodsBySku(SKU);
        settle();
        assertTrue(BillingClient.PURCHASES.isEmpty());

        paid("GPA.3", "tok-3");
        paid("GPA.4", "tok-4");
        clearJs();
        // An empty argument consumes every purchase, and each one gets its own success line.
        RGAndroidCocosHelper.ConsumeGoods("");
        settle();
        assertTrue(BillingClient.PURCHASES.isEmpty());
        assertEquals(2, js().stream().filter(s -> s.contains("NATIVE_CONSUME SUCCESS")).count());
    }

    @Test
    public void resumeReconnectsBillingThatIsNoLongerReady() {
        // Ending the connection leaves billing not ready, and the resume must reconnect it.
        GoogleBillingUtil.endConnection();
        controller.pause().resume();
        settle();
        assertTrue(PayHelper.GPPay.isReady());
    }
}
