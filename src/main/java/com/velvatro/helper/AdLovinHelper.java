/*
 * Drives a single AppLovin MAX rewarded ad and reports its outcome to the game through one pending
 * callback. createRewardedAd builds the ad, registers this object for ad and revenue events, and
 * starts a load. rg_doAdPlayer stores the caller's callback and shows the ad, or loads it so that
 * onAdLoaded can show it. The callback gets "Complete" from onUserRewarded, or "SeeVdFailed" when
 * the ad closes unrewarded, and is cleared after either. Failures are reported once per unit and
 * error code, and closes and failures start a reload.
 */
package com.velvatro.helper;

import android.os.Handler;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.RGInerface.RGInterface;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdRevenueListener;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.appsflyer.adrevenue.AppsFlyerAdRevenue;
import com.appsflyer.adrevenue.adnetworks.AppsFlyerAdNetworkEventType;
import com.appsflyer.adrevenue.adnetworks.generic.MediationNetwork;
import com.cocos.helper.RGAndroidCocosHelper;
import com.cocos.helper.RGCocosCallbackHelper;

import java.util.Currency;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

class AdLovinHelper  implements MaxRewardedAdListener, MaxAdRevenueListener {
    /**
     * Stays null until createRewardedAd runs, and rg_doAdPlayer treats null as the SDK not being
     * ready yet.
     */
    private MaxRewardedAd rewardedAd;

    private static AdLovinHelper _instance;
    /**
     * Callback for the current show request. While it is non-null, a finished load shows the ad
     * right away.
     */
    private RGInterface.CallBackFunction callback = null;
    /**
     * Set by onUserRewarded and reset at each show request; onAdHidden reads it to tell a rewarded
     * close from an early exit.
     */
    private boolean rg_seeFinish = false;
    public static final String Tag = "AdLovinHelper";
    /**
     * Error codes already reported for each ad unit id. Load and display failures share this set,
     * so each unit and code pair is reported once for the life of the instance.
     */
    private HashMap<String, HashSet<Integer>> _videoFaildReasonMap = new HashMap<>();

    AdLovinHelper()
    {
    }

    public static AdLovinHelper getInstance(){
        if(_instance == null){
            _instance = new AdLovinHelper();
        }
        return _instance;
    }

    //Generate video ad objects
    void createRewardedAd(final String unitId) {
        // Outside release state no ad object is made, so rewardedAd stays null.
        if(RGAndroidCocosHelper.GetReleaseState() == false){
            return;
        }
        Log.d(Tag,"unitId: "+ unitId );

        rewardedAd = MaxRewardedAd.getInstance(unitId, RGActivityHelper.getCurrentActivity());
        rewardedAd.setListener(this);
        rewardedAd.setRevenueListener(this);
        loadAdOnUiThread();
    }

    public void showDisplayerrorAlert(){
    }

    void loadAdOnUiThread(){
        Log.d(Tag, "try loadAd");
        rewardedAd.loadAd();
    }

    //Loading Video Ad Functions
    void rg_doAdPlayer(RGInterface.CallBackFunction callbackFunc){
        if(RGAndroidCocosHelper.GetReleaseState() == false){
            if(callbackFunc != null){
                callbackFunc.callBackFunc("Complete");
            }
            return;
        }

        if (rewardedAd == null) {
            if(callbackFunc != null){
                callbackFunc.callBackFunc("SeeVdFailed");
            }
            showDisplayerrorAlert();
            AdMobLovinHelper.getInstance().checkMaxInit();
            return;
        }

        // A previous pending callback is replaced without ever being invoked.
        callback = callbackFunc;
        rg_seeFinish = false;
        Log.d(Tag, "rg_doAdPlayer");

        Log.d(Tag, "showAd");

        if(rewardedAd.isReady()){
            Log.d(Tag, "try showAd");
            rewardedAd.showAd();
        }else{
            Log.d(Tag, "try loadAd");
            rewardedAd.loadAd();
            showDisplayerrorAlert();
        }
    }

    @Override
    public void onAdLoaded(MaxAd ad) {
        if(RGAndroidCocosHelper.GetReleaseState() == false){
            return;
        }
        RGEventDotHelper.do_MobEvent_loadingAdFinish("AdLovin");

        // A load with no pending request only keeps an ad ready. A pending callback means a player
        // is waiting, so the ad is shown now.
        if (callback != null) {
            Log.d(Tag, "[onAdLoaded] try showAd");
            rewardedAd.showAd();
        }
    }

    @Override
    public void onAdLoadFailed(String adUnitId, MaxError error) {
        if(RGAndroidCocosHelper.GetReleaseState() == false){
            return;
        }
        boolean needReportError = false;
        // A report is sent only when this code is new for the unit. For example, two load failures
        // with the same code on one unit produce one report, and a third failure with a different
        // code produces a second report.
        if (_videoFaildReasonMap.containsKey(adUnitId))
        {
            HashSet<Integer> faildSet = _videoFaildReasonMap.get(adUnitId);
            if (!faildSet.contains(error.getCode()))
            {
                faildSet.add(error.getCode());
                needReportError = true;
            }
        }
        else {
            HashSet<Integer> faildSet = new HashSet<Integer>();
            faildSet.add(error.getCode());
            _videoFaildReasonMap.put(adUnitId, faildSet);
            needReportError = true;
        }
        if (needReportError){
            RGCocosCallbackHelper.ReportError("rewarded Ad " + adUnitId + " load failed: " + error.getCode());
        }

        //Reload when loading fails
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAdOnUiThread();
            }
        }, 1000);

        Log.e(Tag, "onAdLoadFailed  errorCode: "+ error.getCode());
    }

    @Override
    public void onAdDisplayFailed(MaxAd ad, MaxError error) {
        // A fresh load starts at once. The pending callback stays set, so the next successful load
        // shows an ad for the same request.
        loadAdOnUiThread();
        // A null ad is filed under a fixed placeholder key so that the dedupe map still works.
        String adUnitId = ad != null ? ad.getAdUnitId() : "default-id-max-ad-null";
        boolean needReportError = false;
        if (_videoFaildReasonMap.containsKey(adUnitId))
        {
            HashSet<Integer> faildSet = _videoFaildReasonMap.get(adUnitId);
            if (!faildSet.contains(error.getCode()))
            {
                faildSet.add(error.getCode());
                needReportError = true;
            }
        }
        else {
            HashSet<Integer> faildSet = new HashSet<Integer>();
            faildSet.add(error.getCode());
            _videoFaildReasonMap.put(adUnitId, faildSet);
            needReportError = true;
        }

        if (needReportError){
            RGCocosCallbackHelper.ReportError("rewarded Ad " + adUnitId + " onAdDisplayFailed: " + error.getCode());
        }
    }

    @Override
    public void onAdDisplayed(MaxAd ad) {
        if(null != ad)
        {
            Log.d(Tag, "[onAdDisplayed] NetworkName:" + ad.getNetworkName());
        }
    }

    @Override
    public void onAdClicked(MaxAd ad) {
    }

    @Override
    public void onAdHidden(MaxAd ad) {
        Log.d("AdHelper", "onAdHidden=======");
        Log.d("AdHelper", "ret=======");
        // On a rewarded close, onUserRewarded has already sent "Complete" and cleared the
        // callback, so only the finish event is logged here. If the close arrives before the
        // reward, the caller receives "SeeVdFailed", and the later reward finds no callback.
        if(rg_seeFinish){
            RGEventDotHelper.do_MobEvent_SeeAdFinish(0, "AdLovin");
            AdHelper.getInstance().trackNetWork();
        }else{
            //When you exit, it means you exited prematurely during playback.
            RGEventDotHelper.do_MobEvent_SeeAdFinish(1, "AdLovin");
            if(callback != null){
                callback.callBackFunc("SeeVdFailed");
                callback = null;
            }
        }

        // Reloading after each close lets the next request show an ad without waiting for a load.
        loadAdOnUiThread();
    }

    @Override
    public void onUserRewarded(MaxAd ad, MaxReward reward) {
        rg_seeFinish = true;

        RGEventDotHelper.do_MobEvent_SeeAdFinish(0, "AdLovin");
        AdHelper.getInstance().trackNetWork();

        if(callback != null){
            callback.callBackFunc("Complete");
        }
        Log.d("AdHelper", "onUserRewarded=======Complete");
        callback = null;
    }

    /**
     * Reports each paid impression twice. It goes to AppsFlyer as a MAX-mediated rewarded
     * impression in US dollars, and to the game as JSON holding the currency code, revenue, unit,
     * format label and network. A JSONException is rethrown unchecked.
     */
    @Override
    public void onAdRevenuePaid(MaxAd ad) {
        //Appsflyer
        Map<String, String> additionalParams = new HashMap<>();
        additionalParams.put("ad_unit", ad.getAdUnitId());
        additionalParams.put("ad_type", AppsFlyerAdNetworkEventType.REWARDED.toString());
        additionalParams.put("ecpm_payload", "encrypt");
        AppsFlyerAdRevenue.logAdRevenue(
                ad.getNetworkName(),
                MediationNetwork.applovinmax,
                Currency.getInstance(Locale.US),
                ad.getRevenue(),
                additionalParams
        );

        try {
            JSONObject properties = new JSONObject();
            properties.put("currency", Currency.getInstance(Locale.US).getCurrencyCode());
            properties.put("revenue", ad.getRevenue());
            properties.put("ad_unit", ad.getAdUnitId());
            properties.put("ad_type", ad.getFormat().getLabel());
            properties.put("network", ad.getNetworkName());
            RGCocosCallbackHelper.logAdRevenueCallBack(properties.toString());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }
}
