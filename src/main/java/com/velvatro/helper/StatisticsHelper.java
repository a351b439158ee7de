/*
 * Sends game analytics, attribution and purchase data to Firebase Analytics, Crashlytics,
 * AppsFlyer and the Facebook app-events logger. init starts Firebase, begins a background
 * advertising-id lookup and fetches remote config unless a fetch was recorded less than a day ago;
 * boolean flags from that config trigger prediction events. initAppsFlyer registers conversion and
 * deep-link listeners that write into static fields of RGAndroidCocosHelper and into the
 * singleton's cached conversion string. getAppSflyerUserConversionDataStr answers from that cache
 * or parks its callback until a listener or setAdjustCampaign fills it. User ids pass through
 * setBiIdOnGameStart and updateGameInfo, which share mUserId and gameUid.
 */
package com.velvatro.helper;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.RGInerface.RGInterface;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.cocos.helper.RGAndroidCocosHelper;
import com.cocos.helper.RGCocosCallbackHelper;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.velvatro.sdkManager.RGSDKManager;
import com.velvatro.utils.CommonUtil;
import com.util.GetDevice;
import com.dravivo.horrorstory.gp.R;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.Currency;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Lazily created singleton whose instance holds only the cached conversion string and the parked
 * callback; all other state is static.
 */
public class StatisticsHelper {

    /**
     * These four event names pair one-to-one with the four remote config keys below: in
     * checkFetchRemoteConfig, each key that reads true logs its matching event with an empty
     * bundle.
     */
    public static final String ECOMMERCE_PURCHASE_PREDICT_EVENT = "AOS_will_purchase_prediction";
    public static final String ECOMMERCE_PURCHASE_T2_PREDICT_EVENT = "AOS_will_purchase_T2_prediction";
    public static final String PAY_100_PREDICT_EVENT = "AOS_will_pay100_prediction";
    public static final String PAY_PREDICT_EVENT = "AOS_will_pay_prediction";
    public static final String REMOTE_CONFIG_ECOMMERCE_PURCHASE_PREDICT_KEY = "AOS_will_purchase";
    public static final String REMOTE_CONFIG_ECOMMERCE_PURCHASE_T2_PREDICT_KEY = "AOS_will_purchase_T2";
    public static final String REMOTE_CONFIG_PAY_100_PREDICT_KEY = "AOS_will_pay100";
    public static final String REMOTE_CONFIG_PAY_PREDICT_KEY = "AOS_will_pay";

    static private StatisticsHelper _instance = null;
    public static final String Tag = "StatisticsHelper";
    /**
     * Assigned only in init. postEvent, postLVEvent, onResumeEvent and onPauseEvent use it without
     * a null check, so init must run before them; updateGameInfo checks for null first.
     */
    private static FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Non-null once a uid has been sent to AppsFlyer together with a non-empty distinct id;
     * updateGameInfo uses it as a once-only guard.
     */
    private static String mUserId;
    /**
     * Written from the thread that getGAIDThread starts. It holds "" before the lookup finishes
     * and after a failed lookup, and null when the lookup returned an empty or all-zero id.
     */
    public static String GoogleAID = "";    // 谷歌广告ID
    /**
     * Last uid seen; updateGameInfo passes it to Firebase as the user id.
     */
    public static String gameUid;
    private static boolean isForeground = true; // 是否前台

    StatisticsHelper() {
    }

    /**
     * Creates the instance on the first call. The conversion listener, setAdjustCampaign and
     * getAppSflyerUserConversionDataStr reach the same instance, which is how the cached string
     * and the parked callback are shared.
     */
    public static StatisticsHelper getInstance() {     //获取单例
        if (_instance == null) {
            _instance = new StatisticsHelper();
        }
        return _instance;
    }

    /**
     * JSON text of the latest attribution data, from either the AppsFlyer listener or
     * setAdjustCampaign; null until one of them runs. Both writers update it on the UI thread, and
     * a later write replaces an earlier one.
     */
    private String _conversionDataString = null;
    /**
     * Callback parked by a request made before any data arrived. It is never cleared, so every
     * later conversion result or setAdjustCampaign call invokes it again.
     */
    private RGInterface.CallBackFunction tempCallbackFun = null;


    public void init() {
        FirebaseApp.initializeApp(RGActivityHelper.getContext());
        getGAIDThread();  // 获取GAID
        // Must be assigned before checkFetchRemoteConfig, because that method captures the field's
        // current value for its completion listener.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(RGActivityHelper.getContext());
        checkFetchRemoteConfig();

    }

    // 重新授权Adjust,授权后登陆需要调用
    private static void initAdjustAfterLogin(String uid, String installed) {
        // Any exception while reading the token or building the config is swallowed.
        try {
            String AdjustToken = RGActivityHelper.getResString(R.string.adjust_token);
            Application adjustapp = RGActivityHelper.getCurrentActivity().getApplication();
            AdjustConfig config = new AdjustConfig(adjustapp, AdjustToken, AdjustConfig.ENVIRONMENT_PRODUCTION);
            config.setLogLevel(LogLevel.ERROR);
            config.setSendInBackground(true);
        } catch (Exception e) {
        }
    }

    /*  初始化AppsFlyer    获取深度链接 及 归因数据 */
    public static void initAppsFlyer(Application app) {

        // Conversion callbacks arrive on a background thread; only onConversionDataSuccess changes
        // state, and the other three callbacks just log.
        AppsFlyerConversionListener conversionDataListener=new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {

                JSONObject json = new JSONObject();
                try {
                    Log.d(RGSDKManager.LOG_TAG,"WSY DEBUG conversionData:"+conversionData.toString());
                    // Every entry is copied into the JSON. Three keys also seed
                    // RGAndroidCocosHelper fields, but only while those fields are still empty, so
                    // the first value wins over later callbacks. A non-String value under one of
                    // those keys throws ClassCastException; the catch then ends the loop, so keys
                    // not yet copied are missing from the JSON, though the part already copied is
                    // still delivered.
                    for (String attrName:conversionData.keySet()){
                        json.put(attrName, conversionData.get(attrName));

                        // 首次启动的时候  记录一下归因渠道(多个渠道的时候会忽略后面的)
                        if (attrName.equals("af_dp") && RGAndroidCocosHelper.DeepLink.equals("")){
                            String afDP = (String) conversionData.get(attrName);
                            if (afDP!=null) {
                                RGAndroidCocosHelper.DeepLink = afDP;
                            }
                        }
                        // 获取归因得到的深度链接
                        if (RGAndroidCocosHelper.AFShareUuid.isEmpty() && attrName.equals("deep_link_value")) {
                            String deepLinkValue = (String) conversionData.get(attrName);
                            if (deepLinkValue!=null) {
                                RGAndroidCocosHelper.AFShareUuid = deepLinkValue;
                                Log.d(RGSDKManager.LOG_TAG,"WSY DEBUG deep_link_value:"+deepLinkValue);
                            }
                        }
                        // 获取自定义参数 af_sub1
                        if (RGAndroidCocosHelper.AFTransitStr.isEmpty() && attrName.equals("af_sub1")) {
                            String afSub1 = (String) conversionData.get(attrName);
                            if (afSub1!=null) {
                                RGAndroidCocosHelper.AFTransitStr = afSub1;
                                Log.d(RGSDKManager.LOG_TAG,"WSY DEBUG af_sub1:"+afSub1);
                            }
                        }
                    }
                }
                catch (Exception e)
                {

                }

                // Built into an immutable string before switching threads, so the runnable
                // captures a fixed value.
                String tempStr=json.toString();
                // 涉及UI线程的方法
                RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Runs on the UI thread, so this write and the one in setAdjustCampaign
                        // never interleave.
                        StatisticsHelper instance = StatisticsHelper.getInstance();
                        instance._conversionDataString = tempStr;
                        Log.d(Tag,"afafaf conversionData json : "+instance._conversionDataString);
                        if (instance.tempCallbackFun != null) {
                            // The single-argument URLEncoder.encode uses the platform default
                            // charset; for example {"a":"b c"} becomes %7B%22a%22%3A%22b+c%22%7D.
                            instance.tempCallbackFun.callBackFunc(URLEncoder.encode(instance._conversionDataString));
                        }
                    }
                });
            }

            @Override
            public void onConversionDataFail(String errorMessage) {
                // 获取归因数据失败
                Log.d("LOG_TAG", "error getting conversion data: " + errorMessage);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {
                for (String attrName : conversionData.keySet()) {
                    Log.d("LOG_TAG", "attribute: " + attrName + " = " + conversionData.get(attrName));
                }

            }

            @Override
            public void onAttributionFailure(String errorMessage) {
                // 归因失败
                Log.d("LOG_TAG", "error onAttributionFailure : " + errorMessage);

            }
        };
        // 获取DeepLink(分享链接)
        String packageName=app.getPackageName();
        // Unlike the conversion listener, this one overwrites AFShareUuid and AFTransitStr on
        // every FOUND result, with no check that they are still empty.
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(DeepLinkResult deepLinkResult) {
                // FOUND with a non-null link updates state; NOT_FOUND, ERROR and a null link only
                // log.
                DeepLinkResult.Status dlStatus = deepLinkResult.getStatus();
                if (dlStatus == DeepLinkResult.Status.FOUND) {
                    Log.d(RGSDKManager.LOG_TAG, "WSY DEBUG Deep link found");

                    DeepLink deepLinkObj = deepLinkResult.getDeepLink();

                    if (deepLinkObj == null) {
                        Log.d(RGSDKManager.LOG_TAG, "WSY DEBUG DeepLink data came back null"); return;
                    }

                    // 多次回调  暂不做校验
                    // A link without a deep link value keeps the uuid already held.
                    if (deepLinkObj.getDeepLinkValue() != null) {
                        // After storing the value, it is posted to the game with code 3 and saved
                        // locally through CommonUtil.
                        RGAndroidCocosHelper.AFShareUuid = deepLinkObj.getDeepLinkValue();
                        Log.d(RGSDKManager.LOG_TAG, "WSY DEBUG deep_link_value:"+RGAndroidCocosHelper.AFShareUuid);
                        // 获取归因得到的深度链接
                        // 这里有个坑吧   多次回调   如果没有其他校验  这个字符串或被赋值多次
                        RGCocosCallbackHelper.callPostBIDeepLink(3,RGAndroidCocosHelper.AFShareUuid);

                        // 记录一下本地spd
                        CommonUtil.saveAFDeepValue(app, RGAndroidCocosHelper.AFShareUuid);
                    }
                    // 获取自定义参数 af_sub1
                    if (deepLinkObj.getAfSub1() != null) {
                        // A missing af_sub1 leaves the earlier value in place.
                        RGAndroidCocosHelper.AFTransitStr = deepLinkObj.getAfSub1();
                        Log.d(RGSDKManager.LOG_TAG, "The AfSub1 is: " + deepLinkObj.getAfSub1());
                    }else{
                        Log.d(RGSDKManager.LOG_TAG, "The AfSub1 not found");
                    }
                    // af_sub2 is only logged and never stored.
                    if (deepLinkObj.getAfSub2() != null){
                        Log.d(RGSDKManager.LOG_TAG, "The AfSub2 is: "+deepLinkObj.getAfSub2());
                    }else{
                        Log.d(RGSDKManager.LOG_TAG, "The AfSub2 not found");
                    }


                } else if (dlStatus == DeepLinkResult.Status.NOT_FOUND) {
                    Log.d(RGSDKManager.LOG_TAG, "WSY DEBUG Deep link not found");
                    return;
                } else {
                    // dlStatus == DeepLinkResult.Status.ERROR
                    DeepLinkResult.Error dlError = deepLinkResult.getError();
                    Log.d(RGSDKManager.LOG_TAG, "WSY DEBUG There was an error getting Deep Link data: " + dlError.toString());
                    return;
                }

            }
        });

        // The AppsFlyer dev key comes from a string resource. Both listeners must be set up before
        // start, which happens below.
        String tokenKey = app.getResources().getString(R.string.appsflyer_token);
        AppsFlyerLib.getInstance().setDebugLog(false);
        AppsFlyerLib.getInstance().init(tokenKey, conversionDataListener, app.getApplicationContext());
        // 等待设置CustomerUserId后再上报
        AppsFlyerLib.getInstance().waitForCustomerUserId(true);
        // The waitForCustomerUserId(true) call above holds reporting until setBiIdOnGameStart or
        // updateGameInfo sets a customer user id.
        AppsFlyerLib.getInstance().start(app);

        // If ad-revenue setup fails, the error is swallowed and attribution keeps working.
        try {
            AppsFlyerAdRevenue.Builder adRevenueBuilder = new AppsFlyerAdRevenue.Builder(app);
            AppsFlyerAdRevenue.initialize(adRevenueBuilder.build());
        } catch (Exception e) {
        }

    }

    /**
     * Example: uid "42" with distinctId "" sets gameUid to 42 and sends only ta_account_id,
     * leaving mUserId and the customer id unset. uid "42" with distinctId "d7" also sets mUserId
     * to 42 and calls setCustomerIdAndLogSession("d7").
     */
    public static void setBiIdOnGameStart(String uid,String distinctId) {
        // "?" stands in for null only in the log line below.
        String tempAfUid = uid==null ? "?" : uid;
        String tempAfDc = distinctId==null ? "?" : distinctId;
        Log.d("af","appsflyer,"+tempAfUid+","+tempAfDc);
        Map<String, Object> userIdMap = new HashMap<>();
        if (uid!=null && !uid.isEmpty())
        {
            // Marks the customer user id as set, so it waits for a distinct id too.
            if (distinctId!=null && !distinctId.isEmpty()) mUserId = uid;
            // gameUid is set even when no distinct id was given.
            gameUid = uid;
            userIdMap.put("ta_account_id", uid);
            Log.d("af","appsflyer.ta_account_id,"+uid);
        }
        if (distinctId!=null && !distinctId.isEmpty()){
            userIdMap.put("ta_distinct_id", distinctId);
            Log.d("af","appsflyer.ta_distinct_id,"+distinctId);
        }
        if (!userIdMap.isEmpty()) {
            // Only keys that had non-empty values reach AppsFlyer, and the customer id is set only
            // when a distinct id was present.
            AppsFlyerLib.getInstance().setAdditionalData(userIdMap);
            // 同时设置一下AF的CustomerUserId
            if (userIdMap.containsKey("ta_distinct_id"))
                AppsFlyerLib.getInstance().setCustomerIdAndLogSession(distinctId, RGActivityHelper.getCurrentActivity().getApplication());
        }
    }

    /**
     * Maps a null AppsFlyer id to "" so callers never receive null.
     */
    public String getAppsFlyerId()
    {
        String AFID = AppsFlyerLib.getInstance().getAppsFlyerUID(RGActivityHelper.getContext());
        return AFID==null ? "" : AFID;
    }

    /**
     * getAdvertisingIdInfo blocks and throws when called on the main thread, so the lookup runs on
     * its own thread; GoogleAID may still hold "" while that thread is running.
     */
    public void getGAIDThread()
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Any failure, including a missing Play services id provider, is caught below
                    // and leaves GoogleAID as "".
                    AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(RGActivityHelper.getCurrentActivity());
                    // 获取谷歌广告id
                    GoogleAID = adInfo.getId();
                    if (TextUtils.isEmpty(GoogleAID)
                            || "00000000-0000-0000-0000-000000000000".equals(GoogleAID)) {
                        GoogleAID = null;
                    }

                }catch(Exception e)
                {
                    GoogleAID = "";
                }
            }
        }).start();
    }

    private static void checkFetchRemoteConfig() {
        SharedPreferences prefs = RGActivityHelper.getContext().getSharedPreferences("remote_config_preferences", Context.MODE_PRIVATE);
        // -1 is the default when no fetch time has ever been stored.
        long lastFetchTime = prefs.getLong("lastFetchTime", -1);
        long currentTime = System.currentTimeMillis();

        // A stored -1 means no fetch has been recorded yet. If the clock moved back, the
        // difference is negative, so fetching is skipped until a day passes after the stored time.
        if (lastFetchTime >= 0 && (currentTime - lastFetchTime) < DateUtils.DAY_IN_MILLIS) {
            // 如果上一次获取时间存在，且距离上次获取时间小于一天，则不进行远程配置获取
            return;
        }

        FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        // Captured now; if this ran before init assigned mFirebaseAnalytics, every flag that reads
        // true in onComplete would throw a NullPointerException.
        final FirebaseAnalytics firbaseAnalytics = mFirebaseAnalytics;

        // The XML defaults are what getBoolean returns when a fetch fails or a key was never
        // published.
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // The activity-scoped listener is removed when that activity stops, so a fetch that
        // finishes later logs no prediction events and stores no fetch time.
        firebaseRemoteConfig.fetchAndActivate()
                .addOnCompleteListener(RGActivityHelper.getCurrentActivity(), new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {

                        // onComplete runs only for a finished task, so this holds after a failed
                        // fetch too, and the next attempt waits a day either way.
                        if (task.isComplete()) {
                            // 保存当前获取时间
                            SharedPreferences prefs = RGActivityHelper.getContext().getSharedPreferences("remote_config_preferences", Context.MODE_PRIVATE);
                            prefs.edit().putLong("lastFetchTime", System.currentTimeMillis()).commit();
                        }
                        // All four flags are read on each completion, successful or not, from the
                        // activated values or from the defaults.
                        if (firebaseRemoteConfig.getBoolean(REMOTE_CONFIG_PAY_PREDICT_KEY)) {
                            firbaseAnalytics.logEvent(PAY_PREDICT_EVENT, new Bundle());
                        }
                        if (firebaseRemoteConfig.getBoolean(REMOTE_CONFIG_PAY_100_PREDICT_KEY)) {
                            firbaseAnalytics.logEvent(PAY_100_PREDICT_EVENT, new Bundle());
                        }
                        if (firebaseRemoteConfig.getBoolean(REMOTE_CONFIG_ECOMMERCE_PURCHASE_PREDICT_KEY)) {
                            firbaseAnalytics.logEvent(ECOMMERCE_PURCHASE_PREDICT_EVENT, new Bundle());
                        }
                        if (firebaseRemoteConfig.getBoolean(REMOTE_CONFIG_ECOMMERCE_PURCHASE_T2_PREDICT_KEY))
                            firbaseAnalytics.logEvent(ECOMMERCE_PURCHASE_T2_PREDICT_EVENT, new Bundle());

                    }

                });
    }

    /**
     * Any functionName other than "EnterServer" only updates gameUid and the Firebase user id.
     */
    public static void updateGameInfo(String functionName, String uid, String lv, String playerRow , int power, String serverId,int getLang, String distinctId) {
        // Overwritten even with null; Firebase setUserId(null) then clears the analytics user id.
        gameUid = uid;
        if ("EnterServer".equals(functionName)){

            try {
                // Runs only while mUserId is unset, so it is skipped once setBiIdOnGameStart (given a
                // distinct id) or an earlier EnterServer has stored a uid.
                if (mUserId==null && uid!=null && distinctId!=null && !distinctId.isEmpty() && !uid.isEmpty()) {

                    Map<String, Object> userIdMap = new HashMap<>();
                    Log.d("af","appsflyer.ta_distinct_id,"+distinctId);
                    Log.d("af","appsflyer.ta_account_id,"+uid);
                    userIdMap.put("ta_distinct_id", distinctId);
                    userIdMap.put("ta_account_id", uid);
                    mUserId = uid;

                    AppsFlyerLib.getInstance().setAdditionalData(userIdMap);
                    AppsFlyerLib.getInstance().setCustomerUserId(distinctId);
                }

                Context context = RGActivityHelper.getContext();
                // Falls back to getDeviceId when the stored id is blank. If either helper returns
                // null, trim throws inside the try, and the catch logs the error and skips
                // app_launch.
                String deviceId = GetDevice.readDeviceID(context);
                if (deviceId.trim().isEmpty()) {
                    deviceId = GetDevice.getDeviceId(context);
                }

                if (!deviceId.trim().isEmpty()) {
                    Map<String, Object> eventValue = new HashMap<>();
                    eventValue.put("local_deviceid", deviceId);
                    AppsFlyerLib.getInstance().logEvent(context, "app_launch", eventValue);
                }
                Log.d("af","app_launch," + uid + "," + distinctId);
            } catch (Exception e) {
                Log.d("af","appsflyer.app_launch.fail."+e.getMessage());
            }

        }

        // Guarded because this may run before init.
        if (mFirebaseAnalytics != null)
            mFirebaseAnalytics.setUserId(gameUid);
    }

    /**
     * Reads a public static int field by name, so getResId(R.string.class, "appsflyer_token")
     * returns the same value as R.string.appsflyer_token. A null class or a missing field returns
     * 0, and nothing is thrown despite the throws clause.
     */
    public static int getResId(Class<?> resType, String name) throws Exception {
        if (null != resType) {
            try {
                Field tField = resType.getField(name);
                if (null != tField) {
                    // For a static field, the argument passed to get is ignored.
                    return (int) tField.get(resType);
                }
            } catch (Exception err) {
                Log.e(Tag, "getResId.fail", err);
            }
        }
        return 0;
    }

    /**
     * Returns 0 on any failure; 0 is never a valid Android resource id, so callers can test for
     * it.
     */
    public static int getResId(String packageName, String resType, String name) throws Exception {

        try {
            // The class name is built as packageName + ".R$" + resType, e.g. ("com.x", "string")
            // loads com.x.R$string.
            Class<?> tClass = Class.forName(packageName + ".R$" + resType);
            if (null != tClass) {
                Field tField = tClass.getField(name);
                if (null != tField) {
                    return (int) tField.get(tClass);
                }
            }
        } catch (Exception err) {
            Log.e(Tag, "getResId.fail", err);
        }
        return 0;

    }

    // 上报事件到Firebase与AppsFlyer
    public static void postEvent(final String eventName, Map<String, String> params) {
        // params must not be null: toString here would throw before anything is logged.
        Log.d(Tag, "do_umentMobEvent :id   " + eventName + "     params:  " + params.toString());
        Bundle bundle = new Bundle();
        // Keys and values are cast to String, so a map holding other value types fails with a
        // ClassCastException.
        Iterator iter = params.entrySet().iterator();
        /*
         * 遍历map中的下一个键值对
         */
        while (iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            String key = (String) entry.getKey();
            String val = (String) entry.getValue();
            System.out.println("Key = " + key + ", Value = " + val);
            bundle.putString(key, val);
        }

        mFirebaseAnalytics.logEvent(eventName, bundle); // 默认通路

        Log.d(Tag, "Use_AppsFlyer postEvent:" + eventName);
        // The caller's params go only to Firebase. AppsFlyer always receives the same two fixed
        // fields under the same event name.
        Map<String, Object> af_loginMap = new HashMap<>();
        af_loginMap.put("af_success", true);
        af_loginMap.put("af_content_id", "Common");
        AppsFlyerLib.getInstance().logEvent(RGActivityHelper.getContext(), eventName, af_loginMap);

        // This event also counts as tutorial completion: it logs af_tutorial_completion to
        // AppsFlyer here and tutorial_complete to Crashlytics below.
        if (eventName.equals("guide_talk_merge_build")) {
            Map<String, Object> eventValues = new HashMap<String, Object>();
            eventValues.put("af_success", true);
            eventValues.put("af_content_id", "MergeBuild");
            AppsFlyerLib.getInstance().logEvent(RGActivityHelper.getContext(), "af_tutorial_completion", eventValues);
        }
        if (eventName.equals("world_news_show")) {
            FirebaseCrashlytics.getInstance().log("tutorial_begin");
        } else if (eventName.equals("guide_talk_merge_build")) {
            FirebaseCrashlytics.getInstance().log("tutorial_complete");
        } else if (eventName.equals("earned_vc") || eventName.equals("spend_vc")) {
            // "7" gives 7, and a missing or empty value gives 0. A non-numeric value throws
            // NumberFormatException out of postEvent after the Firebase and AppsFlyer events have
            // already been logged.
            int value = 0;
            if (params.get("value") != null && !params.get("value").equals("")) {
                value = Integer.valueOf(params.get("value"));
            }
            FirebaseCrashlytics.getInstance().setCustomKey("value", value);
            FirebaseCrashlytics.getInstance().log(eventName);
        }
    }

    // 对接AppsFlyer
    public static void postLVEvent(int lv) {
        // Example: lv 10 logs af_level_achieved_all with af_level 10, then af_level_achieved_10,
        // then Firebase level_up. lv 11 skips the milestone event.
        Map<String, Object> eventMap = new HashMap<>();
        eventMap.put("af_level", lv);

        AppsFlyerLib.getInstance().logEvent(RGActivityHelper.getContext(), "af_level_achieved_all", eventMap);

        // 单独打个点   表示达到xx等级
        if (lv == 5 || lv == 10 || lv == 15 || lv == 30 || lv == 47) {
            Map<String,Object> eventValues = new HashMap<>();
            AppsFlyerLib.getInstance().logEvent(RGActivityHelper.getContext(), "af_level_achieved_"+lv, eventValues);
        }

        Bundle params = new Bundle();
        params.putInt(FirebaseAnalytics.Param.LEVEL, lv);
        mFirebaseAnalytics.logEvent("level_up", params);
    }

    /**
     * AppsFlyer revenue uses the price string, while Firebase and Facebook use order_total. The
     * uid field sent to Firebase and Facebook is deviceNumber.
     */
    public static void postPurchaseEvent(final String order_total, final String transaction_id, final String currency, final int uid, final String serverId, final String sid ,final String deviceNumber, final String price) {
        Log.d(Tag,"rg_modEvent_Purchase");

        Log.d(Tag,"rg_modEvent_Purchase");

        // transaction_id 为商品id, serverId 为订单id
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("af_revenue", price);
        eventValues.put("af_content_type", "GiftPack");
        eventValues.put("af_content_id", transaction_id);
        eventValues.put("af_currency", currency);
        eventValues.put("af_order_id", serverId);
        AppsFlyerLib.getInstance().logEvent(RGActivityHelper.getContext().getApplicationContext(), "af_purchase", eventValues);
        Log.d("apsflyer", "price=====" + price);

        // Each sink has its own try, so a failure in one does not stop the others. For example, an
        // order_total that does not parse as a double skips both Firebase events, and the
        // AppsFlyer event has already been sent.
        try {
            Bundle params = new Bundle();
            double priceDouble = Double.valueOf(order_total);
            params.putString("transaction_id", serverId);
            params.putDouble(FirebaseAnalytics.Param.VALUE, priceDouble);
            //价格对应的币种
            params.putString("currency", currency);
            params.putDouble("success", 1.0);

            Bundle item = new Bundle();
            // 商品ID
            item.putString(FirebaseAnalytics.Param.ITEM_NAME, transaction_id);

            item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "GiftPack");
            Bundle[] items = new Bundle[1];
            items[0] = item;

            params.putParcelableArray("items", items);
            params.putString("uid",deviceNumber);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.PURCHASE, params);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            Bundle params = new Bundle();
            double priceDouble = Double.valueOf(order_total);
            params.putString("transaction_id", serverId);
            params.putDouble(FirebaseAnalytics.Param.VALUE, priceDouble);
            //价格对应的币种
            params.putString("currency", currency);
            params.putDouble("success", 1.0);

            Bundle item = new Bundle();
            // 商品ID
            item.putString(FirebaseAnalytics.Param.ITEM_NAME, transaction_id);

            item.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "GiftPack");

            Bundle[] items = new Bundle[1];
            items[0] = item;

            params.putParcelableArray("items", items);
            params.putString("uid",deviceNumber);

            // The same payload as the standard purchase event, logged again under a second name.
            mFirebaseAnalytics.logEvent("mp_in_app_purchase", params);
        } catch (Exception e){
            e.printStackTrace();
        }

        try {
            AppEventsLogger logger = AppEventsLogger.newLogger(RGActivityHelper.getContext());
            Bundle params = new Bundle();
            params.putString("fb_content_type", "GiftPack");
            params.putString("fb_content_id", transaction_id);
            params.putString("fb_order_id", serverId);
            params.putString("uid", deviceNumber);
            // Currency.getInstance accepts only ISO 4217 codes, so "usd" throws
            // IllegalArgumentException. new BigDecimal rejects text such as "4,99". Both cases are
            // caught, and the Facebook event is dropped.
            logger.logPurchase(new BigDecimal(order_total), Currency.getInstance(currency), params);
        }catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    public static void onResumeEvent(){
        // Foreground state is tracked here and logged to Firebase as app_open; onPauseEvent
        // mirrors it as app_close.
        isForeground = true;
        Bundle params = new Bundle();
        params.putString("type", "resume");
        mFirebaseAnalytics.logEvent("app_open", params);
    }

    public static void onPauseEvent(){
        isForeground = false;
        Bundle params = new Bundle();
        params.putString("type", "pause");
        mFirebaseAnalytics.logEvent("app_close", params);
    }


    /**
     * Cached data is delivered at once on the caller's thread. Otherwise the callback is parked,
     * and a second request made before data arrives replaces the first.
     */
    public void getAppSflyerUserConversionDataStr(final RGInterface.CallBackFunction _callbackFun) {
        if (_conversionDataString!=null){
            _callbackFun.callBackFunc(URLEncoder.encode(_conversionDataString));
        }else{
            this.tempCallbackFun = _callbackFun;
        }
    }


    //Adjust特有的方法  管理广告渠道
    public void setAdjustCampaign(String campaign){
        // Example: "My Campaign (12345)" loses its spaces to become "MyCampaign(12345)", and the
        // split yields ["MyCampaign", "12345"] because trailing empty strings are dropped, giving
        // campaign and campaign_id. "Organic" splits into one part and is stored whole. Null or
        // empty input does nothing.
        if (null!=campaign && !"".equals(campaign)) {
            campaign = campaign.replaceAll(" ","");//处理空格
            String[] campaigns = campaign.split("\\(|\\)");

            JSONObject json = new JSONObject();
            try {
                if (campaigns.length < 2){
                    json.put("campaign", campaign);
                }else {
                    json.put("campaign", campaigns[0]);
                    json.put("campaign_id", campaigns[1]);
                }
            }
            catch (Exception e){
            }
            String tempStr = json.toString();
            // Same UI-thread handoff as the AppsFlyer path; whichever source arrives later
            // replaces the cached string and calls the parked callback again.
            RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    _conversionDataString = tempStr;
                    Log.d(Tag, "adjust conversionData json : " + _conversionDataString);
                    if (tempCallbackFun != null) {
                        tempCallbackFun.callBackFunc(URLEncoder.encode(_conversionDataString));
                    }
                }
            });
        }
    }

}
