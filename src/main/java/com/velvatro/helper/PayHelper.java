/*
 * Connects Google Play billing, reached through GoogleBillingUtil, to the Cocos game layer,
 * reached through RGCocosCallbackHelper. setUpSkus registers the sku ids and builds the shared
 * GPPay with the three listener inner classes, and it has to run before any method here that
 * dereferences GPPay. PayWithProductId records a PayInfo for each sku and starts the purchase;
 * RGPurchaseFinishedListener later reads that record back and reports a JSON result through
 * PayCallBack. checkLostOrders and getOrderListSize query the owned purchases, either to resend
 * them to the game or to count them. The setup listener's two flags let onResume rebuild billing
 * once setup has ended without a ready client.
 */
package com.velvatro.helper;

import android.content.Intent;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.cocos.helper.RGCocosCallbackHelper;
import com.velvatro.billing.GoogleBillingUtil;

import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class PayHelper {
	private static final String TAG = "PayHelper";
	private static final String CHANNEL_GOOGLE = "googleplay";
	private static PayHelper _instance;

	/**
	 * PayWithProductId fills this map and the purchase listener reads it, both keyed by sku;
	 * buying the same sku again replaces the earlier entry. It lives only in memory.
	 */
	private Map<String,PayInfo> payInfoMap = new HashMap<String, PayInfo>();

	/**
	 * Holds -1 until a query result has been stored; it is atomic because the query callback
	 * writes it while getOrderListSize reads and resets it.
	 */
	private final AtomicInteger mLastOrderListSize = new AtomicInteger(-1);

	/**
	 * Starts true, so onResume does nothing until one of the setup callbacks clears it.
	 */
	private boolean bSetUpInProcess = true;
	private boolean bSetUpSuccess = false;

	/**
	 * Returns null for a null sku, and also for a sku that was never passed to PayWithProductId.
	 */
	private PayInfo getPayInfo(String sku){
		if (sku == null)
			return null;
		return payInfoMap.get(sku);
	}

	public static PayHelper getInstance() {
		if (_instance == null) {
			_instance = new PayHelper();
		}
		return _instance;
	}

	public static final boolean NeedChoosePay  = false;

	public static GoogleBillingUtil GPPay;


   public void setUpSkus(){
	   // The static sku list is set before the builder chain below runs; the id-based price
	   // getters further down rely on every id having the gp.pb.product_ prefix.
	   GoogleBillingUtil.setSkus(new String[]{
			   "gp.pb.product_1",
			   "gp.pb.product_3",
			   "gp.pb.product_6",
			   "gp.pb.product_8",
			   "gp.pb.product_12",
			   "gp.pb.product_11",
			   "gp.pb.product_18",
			   "gp.pb.product_25",
			   "gp.pb.product_30",
			   "gp.pb.product_50",
			   "gp.pb.product_60",
			   "gp.pb.product_68",
			   "gp.pb.product_78",
			   "gp.pb.product_88",
			   "gp.pb.product_98",
			   "gp.pb.product_128",
			   "gp.pb.product_188",
			   "gp.pb.product_298",
			   "gp.pb.product_318",
			   "gp.pb.product_328",
			   "gp.pb.product_588",
			   "gp.pb.product_618",
			   "gp.pb.product_388",
			   "gp.pb.product_480",
			   "gp.pb.product_648",
			   "gp.pb.product_40",
			   "gp.pb.product_45",
			   "gp.pb.product_108",
			   "gp.pb.product_118",
			   "gp.pb.product_148",
			   "gp.pb.product_168",
			   "gp.pb.product_198",
			   "gp.pb.product_258",
			   "gp.pb.product_228",
	   },null);

	   // onResume calls setUpSkus again to retry setup, so this chain can run more than once and
	   // reassign GPPay each time.
	   GPPay = GoogleBillingUtil.getInstance()
			   .setOnPurchaseFinishedListener(new RGPurchaseFinishedListener())
			   .setOnStartSetupFinishedListener(new RGStartSetUpListener())
			   .setOnConsumeResponseListener(new RGConsumeResponseListener())
			   .build(RGActivityHelper.getContext());

	   // Passes false to the helper's auto-consume setting, so consumption is requested through
	   // the consume methods below.
	   GPPay.setIsAutoConsumeAsync(false);

   }


	// 通过 Google Play 购买指定商品，并按商品 id 记录支付信息
	public void PayWithProductId(String goodsId, String storeId, String orderId,
										int level, String productId, String serverId, String ext) {
		// Price and currency come from the store's sku data of storeId.
		String tamount = String.valueOf(GPPay.getPriceVal(storeId));
		String tcurrency = GPPay.getCurrencyCode();
		// The arguments go in by position: storeId becomes the exchange id, the literal "1" the
		// quantity, serverId the payment env and level the int field.
		PayInfo info = new PayInfo(tamount, storeId, tcurrency, "1", orderId,serverId,level);
		// Entries are keyed by productId, the sku bought, and never removed in this class.
		payInfoMap.put(productId,info);
		// The result arrives later in RGPurchaseFinishedListener, which finds this PayInfo by the
		// first product on the returned purchase.
		GPPay.purchaseInApp(RGActivityHelper.getCurrentActivity(), productId,storeId,orderId);
	}


	/**
	 *  获取 通用的  code
	 */
	public String getCurrencyCode() {
		return GPPay.getCurrencyCode();
	}

	public String getPriceById(String id) {
		// Builds the full sku from the numeric suffix, e.g. id "30" gives gp.pb.product_30.
		String productId = "gp.pb.product_" + id;
		return  GPPay.getSkuPriceById(productId);
	}

	/**
	 *  获取 通用的  code 下价格
	 */
	public String getPriceValById(String id) {
		String productId = "gp.pb.product_" + id;
		// Concatenating with "" turns the helper's numeric value into its string form.
		return  ""+GPPay.getPriceVal(productId);
	}


	/**
	 * Unlike the id-based pair above, these three take the full sku and add no prefix.
	 */
	public String getPriceByGoodsId(String productId) {
		return  GPPay.getSkuPriceById(productId);
	}

	public String getPriceValByGoodsId(String productId) {
		return  ""+GPPay.getPriceVal(productId);
	}

	public String getCurrencyByGoodsId(String productId) {
		return  GPPay.getCurrencyBySku(productId);
	}

		public float getPriceValRate(){
			String pid = "gp.pb.product_30";
			float originprice = GPPay.getSkuOriginPriceById(pid);
			// Original price of gp.pb.product_30 divided by 30, e.g. an original price of 60.0
			// gives 2.0.
			float rate = originprice/30.0f;
			return rate;
		}

    public String getPriceCodePos(){
			String pid = "gp.pb.product_30";
    		String  pricecodestr = GPPay.getSkuPriceById(pid);
			// Only the first character of the formatted price is tested; an empty price string
			// throws here.
			String firChar = "" + pricecodestr.charAt(0);
			Pattern pattern = Pattern.compile("[0-9]*");
			// A digit first means the sign comes after the number, e.g. "4,99 €" gives right and
			// "$4.99" gives left.
			boolean ispost = pattern.matcher(firChar).matches();
			if (ispost == false){
				return "left";
			}else{
				return "right";
			}
	}

	public String getStoreCurrencySign() {
        String pid = "gp.pb.product_30";
        // Removes the digits, separators and spaces from the formatted price, e.g. "$4.99" gives
        // "$". The Currency lookup below runs only when nothing is left.
        String currencyString = GPPay.getSkuPriceById(pid).replaceAll("[\\d.,\\s]+","");
        if(!currencyString.isEmpty())return currencyString;

        // Fallback used when the price has no sign characters: the ISO code's symbol, or the code
        // itself when getInstance throws for an unknown or null code.
        String currencyCode = getCurrencyCode();
        try {
            Currency currency = Currency.getInstance(currencyCode);
            if (currency != null) {
                currencyString = currency.getSymbol();
            } else {
                currencyString = currencyCode;
            }
        } catch (Exception e) {
            e.printStackTrace();
            currencyString = currencyCode;
        }

        return currencyString;
    }



	public void consumeGoods(String goodsId){
		// The helper's consume-all call runs whatever goodsId is; outcomes go to
		// RGConsumeResponseListener, set in setUpSkus.
		GPPay.doConsumesPurchases();
	}

	public void consumeOneGoods(String purchaseToken){
		GPPay.doConsumeSinglePurchase(purchaseToken);
	}

	public void consumeOneGoodsBySku(String sku){
		GPPay.consumePurchaseBySku(sku);
	}

	public void consumeOneGoodsBySign(String sku,String sign){
	}

	public static void rg_onActivityResult(int requestCode, int resultCode, Intent data) {
	}


	public void checkLostOrders()
	{
		// The purchase list arrives later in this callback; a null list only produces a log line.
		GPPay.queryPurchasesInApp(purchaseList -> {
				List<String> orders = new ArrayList<>();
				if(purchaseList != null)
				{
					Log.d(TAG,"Lost Order purchaseList size ===" + purchaseList.size() );

					JSONArray resend = new JSONArray();
					for(Purchase purchase : purchaseList)
					{
						// Only PURCHASED entries are resent; the order-id list below takes every
						// purchase, whatever its state.
						if(purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED ){
							try {
								JSONObject sendData = new JSONObject();
								sendData.put("result", 1);
								sendData.put("pay_method", "googleplay");
								// Puts a backslash before every double quote, e.g. {"a":1} becomes
								// {\"a\":1}, and JSONObject then adds its own escaping on top.
								sendData.put("signData", purchase.getOriginalJson().replaceAll("\"", "\\\\\""));
								sendData.put("signature", purchase.getSignature());
								sendData.put("channelOrderId", purchase.getOrderId());
								sendData.put("errMsg", "");
								sendData.put("exchangeId", "");
								List<String> skuList = purchase.getProducts();
								// Only the first product is sent; an empty product list gives "".
								String productId = skuList.isEmpty() ? "" : skuList.get(0);
								sendData.put("GPSProductId", productId);
								resend.put(sendData);
							}catch (Exception ex){
								ex.printStackTrace();
							}
						}
					}

					if(resend.length() > 0)
					{
						RGCocosCallbackHelper.resendGoodsListCallBack(resend.toString());
					}
					for(Purchase purchase : purchaseList){
						orders.add(purchase.getOrderId());
					}
					if(orders.size() > 0) {
						try {
							RGCocosCallbackHelper.checkNeedConsume(new JSONArray(orders).toString());
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
				else
					Log.d(TAG,"Lost Order payResult===null" );
		});
	}


	// 返回上一次查询到的已购买订单数（未查询时为 -1），并异步刷新该值
	public int getOrderListSize() {

        // Returns the count stored by the previous call's query and resets it to -1, e.g. first
        // call -1, query stores 2, next call 2; two calls before any query finishes both give -1.
        int lastSize = mLastOrderListSize.getAndSet(-1);
		GPPay.queryPurchasesInApp(purchaseList -> {
				List<String> orders = new ArrayList<>();
				if (purchaseList != null) {
					for (Purchase purchase : purchaseList) {
						if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
							orders.add(purchase.getOrderId());
						}
					}
					// Counts PURCHASED entries only; a null list stores 0, not -1.
					mLastOrderListSize.set(orders.size());
				} else
					mLastOrderListSize.set(0);
		});
		return lastSize;
	}

	public class PayInfo{
		String payPrice;
		String payExchangeId;
		String payCurrency;
		String quantity;
		String orderId;
		String paymentEnv;
		int payproductid;
		/**
		 * Parameter names differ from the field names, so fields are matched by position, e.g. the
		 * last int goes into payproductid.
		 */
		PayInfo(String price,String exchange,String currency,String quanity,String orderid,String paymentenv,int customaloguetype){
			this.payPrice =price;
			this.payExchangeId=exchange;
			this.payCurrency=currency;
			this.quantity=quanity;
			this.orderId=orderid;
			this.paymentEnv=paymentenv;
			this.payproductid = customaloguetype;
		}
		public  String getPayPrice(){
			return this.payPrice;
		}
		public String getPayExchangeId(){
			return this.payExchangeId;
		}
		public String getPayCurrency(){
			return  this.payCurrency;
		}
		public String getQuantity(){
			return this.quantity;
		}
		public String getOrderId(){
			return this.orderId;
		}
		public String getPaymentEnv(){
			return this.paymentEnv;
		}
		public int getPayproductid(){
			return this.payproductid;
		}
	}

	public class RGPurchaseFinishedListener implements GoogleBillingUtil.OnPurchaseFinishedListener {
		@Override
		public void onPurchaseSuccess(List<Purchase> purchaseList) {
			Log.e(TAG, "RGPurchaseFinished onPurchaseSuccess!!!!!!!!");

			String result = "";
			try {
				// Only the first purchase and its first product are read; an empty purchase list
				// throws, and PayCallBack then gets "".
				Purchase purchase = purchaseList.get(0);
				List<String> skuList = purchase.getProducts();
				String sku = skuList.isEmpty() ? "" : skuList.get(0);
				PayInfo info = getPayInfo(sku);
				// A sku with no PayInfo, for example after the process restarts, gives an empty
				// exchangeId.
				String exchangeId = info == null ? "" : info.getPayExchangeId();

                JSONObject sendData = new JSONObject();
                sendData.put("result", 1);
                sendData.put("pay_method", "googleplay");
                sendData.put("signData", purchase.getOriginalJson().replaceAll("\"", "\\\\\""));
                sendData.put("signature", purchase.getSignature());
                sendData.put("channelOrderId", purchase.getOrderId());
                sendData.put("errMsg", "");
                sendData.put("exchangeId", exchangeId);
                // The result is built before the state check, so a throw from acknowledgePurchase
                // still sends the filled JSON.
                result = sendData.toString();
				// PURCHASED acknowledges if needed and falls through to PayCallBack; PENDING shows
				// a message box and returns with no PayCallBack; any other state also sends the
				// success JSON.
				if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
					if (!purchase.isAcknowledged()) {
						GPPay.acknowledgePurchase(purchase);
					}
				} else if (purchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
					Log.i(TAG, "Purchase pending,need to check");
					RGCocosCallbackHelper.hideWaitingAniView();
					RGCocosCallbackHelper.openGameMsgBox("system_131845","app_pay_009");
					return;
				}
			}
			catch (Exception exception){

			}
			RGCocosCallbackHelper.PayCallBack(result);

		}
		@Override
		public void onPurchaseFail(int errorCode) {
			Log.e(TAG, "RGPurchaseFinished onPurchaseFail!!!!!!!!" + errorCode);
			// An already-owned sku makes checkLostOrders resend the owned purchases; the failure
			// JSON is still sent afterwards.
			if(errorCode == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED)
			{
				// 已经用有当前物品
				PayHelper.getInstance().checkLostOrders();
			}

			String result = "";
			try {
                JSONObject sendData = new JSONObject();
                sendData.put("result", 0);
                // The raw response code is appended, e.g. errorCode 1 gives "GP_ERROR_CODE_1".
                sendData.put("errMsg", "GP_ERROR_CODE_" + errorCode);
                result = sendData.toString();
			}
			catch (Exception exception){

			}
			RGCocosCallbackHelper.PayCallBack(result);
		}

		@Override
		public void onPurchaseError() {
			String result = "";
			try {
                JSONObject sendData = new JSONObject();
                sendData.put("result", 0);
                // A fixed error text with no code, unlike onPurchaseFail.
                sendData.put("errMsg", "GP_ERROR_SERVICE_NOT_SETUP");
                result = sendData.toString();
			}
			catch (Exception exception){

			}

			RGCocosCallbackHelper.PayCallBack(result);
			Log.e(TAG, "RGPurchaseFinished onPurchaseError!!!!!!!!");
		}
	}

	public class RGConsumeResponseListener implements  GoogleBillingUtil.OnConsumeResponseListener {

		@Override
		public void onConsumeSuccess(String purchaseToken) {
			// Both outcomes go to ReportError: success tagged LOG, failure tagged ERROR along with
			// the code and message.
			RGCocosCallbackHelper.ReportError("LOG NATIVE_CONSUME SUCCESS");
		}

		@Override
		public void onConsumeFail(int errorCode, String msg) {
			RGCocosCallbackHelper.ReportError("ERROR NATIVE_CONSUME FAIL " + errorCode + " | " + msg);
		}
	}

	public class RGStartSetUpListener implements GoogleBillingUtil.OnStartSetupFinishedListener{
		@Override
		public void onSetupSuccess() {
			// Each of the three callbacks clears bSetUpInProcess, which lets onResume retry; only
			// success sets bSetUpSuccess.
			bSetUpInProcess = false;
			bSetUpSuccess = true;
			Log.d(TAG,"GBU.Success:" + bSetUpInProcess + "," + bSetUpSuccess);
		}
		@Override
		public void onSetupFail(int error) {
			bSetUpInProcess = false;
			bSetUpSuccess = false;
			Log.d(TAG,"GBU.Fail:"+ bSetUpInProcess + "," + bSetUpSuccess);
		}
		@Override
		public void onSetupError() {
			bSetUpInProcess = false;
			bSetUpSuccess = false;
			Log.d(TAG,"GBU.Error:" + bSetUpInProcess + "," + bSetUpSuccess);
		}
	}

	// 初始化结束后若计费服务不可用，则重新初始化
	public void onResume(){
		Log.d(TAG,"onResumeCheck:" + bSetUpInProcess + "," + bSetUpSuccess);
		// Nothing happens while the first setup is running; afterwards a null or not-ready GPPay
		// leads to a full setUpSkus, which leaves both flags unchanged.
		if(!bSetUpInProcess){
			if(GPPay == null || !GPPay.isReady()){
				setUpSkus();
			}
		}
	}

}
