/*
 * Entry point the game calls for rewarded ads. When rg_onReadyToLogin gets isGuide true, it puts
 * the resource AppLovin unit id into AdMobLovinHelper and starts SDK setup. Watch requests are
 * forwarded to AdMobLovinHelper, and an ad activity's class name can be mapped to its network
 * label.
 */
package com.velvatro.helper;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.RGInerface.RGInterface;
import com.dravivo.horrorstory.gp.R;

public class AdHelper {
    public static String SDK_TYPE = "applovin";
    public static final String Tag = "AdHelper";
    public static String ADProcess;

    private static AdHelper _instance;

    /**
     * The unit id is stored before init so that the load started after SDK initialization uses it.
     */
    public void initAdService(Context context){
        AdMobLovinHelper.getInstance().setLovinAdUnitId(RGActivityHelper.getResString(R.string.applovin_default_unit_id));
        AdMobLovinHelper.getInstance().adMobSDKInit();
    }

    //Specific loading of ad jump functions
    public void rg_doWatchAdMob(String type, RGInterface.CallBackFunction callBackFunc) {
        Log.d(Tag, "AdMod 渠道 "+ type);
        AdMobLovinHelper.getInstance().adModDoWatch(type, callBackFunc);
    }

    public void trackNetWork()
    {
    }

    /**
     * Compares the full class name of an ad activity against three known ones. For example, the
     * AdMob AdActivity name returns "AdMob", and any other name returns null.
     */
    public String getNetWorkByPkgName(String pkgName){
        Log.d("NetWorkByPkgName", pkgName);
        if ("com.google.android.gms.ads.AdActivity".equals(pkgName))
        {
            return "AdMob";
        }
        else if ("com.facebook.ads.AudienceNetworkActivity".equals(pkgName))
        {
            return "Facebook";
        }
        else if ("com.applovin.adview.AppLovinInterstitialActivity".equals(pkgName))
        {
            return "AppLovin";
        }
        return null;
    }

    public String getADType()
    {
        return "applovin";
    }


    /**
     * Creates the shared instance on the first call and returns the same object afterwards.
     */
    public static AdHelper getInstance(){
        if (_instance == null){
            _instance = new AdHelper();
        }
        return _instance;
    }

    public static void rg_onCreateGame(Bundle savedInstanceState) {
    }

    public static void rg_onEnterGame() {
    }


    /**
     * Ad setup starts only when isGuide is true. An exception during setup is logged rather than
     * thrown, so the caller continues.
     */
    public static void rg_onReadyToLogin(boolean isGuide) {
        if(isGuide){
            Log.d(Tag, "rg_onReadyToLogin call");
            try{
                AdHelper.getInstance().initAdService(RGActivityHelper.getContext());
            }catch (Exception e){
                Log.e(Tag, "rg_onReadyToLogin  errorMsg: "+ e);
            }
        }else{
            Log.d(Tag, "rg_onReadyToLogin fail");
        }
    }

}
