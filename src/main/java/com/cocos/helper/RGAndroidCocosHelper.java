/*
 * A static bridge between the game's script layer and Android. Most methods hand their work to
 * helper singletons for payments, platform login and sharing, ads, push, statistics and the SDK
 * manager. Results that arrive asynchronously go back to the script. The code builds a call to a
 * window.AppNativeJSCallback function and passes it to RGCocosCallbackHelper.callCocosCreatorFunc.
 * Shared static state includes one-shot flags, a cached country and a cached pid. It also holds
 * deep-link values that fall back to SharedPreferences when empty. Nearly every method needs
 * RGActivityHelper or AppActivity to already hold a context or activity, and UI work is posted
 * through the current activity's runOnUiThread.
 */
package com.cocos.helper;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import com.RGActivity.RGActivityHelper;
import com.RGInerface.RGInterface;
import com.android.os.utils.AndroidOsUtil;
import com.applovin.sdk.AppLovinCmpError;
import com.applovin.sdk.AppLovinCmpService;
import com.applovin.sdk.AppLovinSdk;
import com.velvatro.helper.AdHelper;
import com.velvatro.helper.AdMobLovinHelper;
import com.velvatro.helper.PayHelper;
import com.velvatro.helper.PingHelper;
import com.velvatro.helper.PlatformHelper;
import com.velvatro.helper.PushHelper;
import com.velvatro.helper.RGUpgradeHelper;
import com.velvatro.helper.StatisticsHelper;
import com.velvatro.sdkManager.RGSDKManager;
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils;
import com.safedk.android.utils.Logger;
import com.util.AudioSensor;
import com.util.GetDevice;
import com.util.RGCommonUtil;
import com.util.SharePreferenceUtil;
import com.util.net.NetEnvChecker;
import com.util.permission.PermissionSupervisor;
import com.dravivo.horrorstory.gp.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxEditBox;
import org.cocos2dx.lib.Cocos2dxRenderer;
import org.json.JSONObject;

public class RGAndroidCocosHelper {

    private static final String TAG = RGAndroidCocosHelper.class.getName();
    /**
     * Set by callOnEnterGame, only on the UI thread, so onEnterGame runs at most once per process.
     */
    private static boolean hasCalledEnterGame = false;
    /**
     * Starts true and is cleared by the first callOnReadyToLogin. This lets the activity tell the
     * first ready-to-login signal apart from later ones.
     */
    private static boolean isFirstCallReadyLogin = true;
    /**
     * Lazy cache for GetDeviceCountry, where null means not computed yet. Once it holds any
     * non-null value, even an empty string, it is never recomputed.
     */
    private static String _country = null;
    /**
     * In-memory deep link. When it is empty, GetDeepLinkData falls back to the "DeepLinkData"
     * preference, and clearDeepLinkData resets both.
     */
    public static String DeepLink = "";
    /**
     * Follows the same memory-then-preference pattern as DeepLink, backed by the "AFDeepValue"
     * preference.
     */
    public static String AFShareUuid = "";
    /**
     * Returned as-is by GetAFTransitStr; no method in this class assigns it.
     */
    public static String AFTransitStr = "";

    /**
     * A one-element array because ActivityManager.getProcessMemoryInfo takes an int array. Slot 0
     * holds this process's pid, filled lazily while it is still 0 by both memory methods.
     */
    private static int []_myMempid = {0};
    /**
     * Holds the last path computed by getPADPackPath.
     */
    public static String padPackPath;
    /**
     * Stays -1 until setMsgBoxId stores an id.
     */
    public static int CurrentJSMsgBoxId = -1;//当前msgbox id
    public static final String curtPlatForm = "android";



    /**
     * Returns a fixed literal instead of reading the package name from the Context, so it must
     * match the build's application id.
     */
    public static String GetPackageName(){
        return "com.dravivo.horrorstory.gp";

    }

    /**
     * 获取推送点击数据
     */
    public static String GetPushClickData() {
        // A null or empty result from PushHelper becomes "", so the caller always gets a non-null
        // string.
        String data = PushHelper.getAllPushedIds(RGActivityHelper.getContext().getApplicationContext());
        if(data == null || data.isEmpty()){
            return "";
        }
        return data;
    }

    public static void GetDeviceID() {
        // Prefers the stored id and falls back to GetDevice.getDeviceId only when that id is blank
        // after trimming. The result is delivered through getDeviceIdCallback, not returned.
        String devId =GetDevice.readDeviceID(RGActivityHelper.getContext());
        if(devId.trim().isEmpty()){
            devId = GetDevice.getDeviceId(RGActivityHelper.getContext());
        }
        RGCocosCallbackHelper.getDeviceIdCallback(devId);
        Log.d("GetDeviceID",devId);
    }

    public static void PFLogin(String data) {
        Log.d(TAG, "PFLogin api has removed");
    }
    public static boolean needGuestLogin(){
        return PlatformHelper.getInstance().needGuestLogin();
    }
    public static boolean IsGuestUser() {
        return PlatformHelper.getInstance().isGuestUser();
    }


    /**
     * Starts an ad video on the UI thread. The outcome arrives later through the callback, which
     * relays every value it receives to the script.
     */
    public static void rg_seeAdVideoWithAdType(final String vAdPlatform) {

        RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RGInterface.CallBackFunction adVideoCallback = new RGInterface.CallBackFunction() {
                    @Override
                    public void callBackFunc(Object... values) {
                        String script = "window.AppNativeJSCallback.js_FreeVidewResultCallback(\"android\" ";
                        int length = values.length;
                        for (int i = 0; i < length; i++) {
                            // Each value is quoted after "android". For example, values ("1",
                            // "done") produce
                            // window.AppNativeJSCallback.js_FreeVidewResultCallback("android"
                            // ,"1","done");
                            script += ",\"" + values[i].toString() + "\"";
                        }
                        script += ");";

                        Log.d(TAG, "rg_seeAdVideoWithAdType: " + script);
                        RGCocosCallbackHelper.callCocosCreatorFunc(script);
                    }
                };

                AdHelper.getInstance().rg_doWatchAdMob(vAdPlatform, adVideoCallback);
            }
        });
    }

    /**
     * Uses the same relay pattern as rg_seeAdVideoWithAdType. StatisticsHelper supplies the
     * values, which are forwarded as quoted strings to js_getAFConversionData.
     */
    public static void rg_getAFConversionData() {
        RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                RGInterface.CallBackFunction rgCallback = new RGInterface.CallBackFunction() {
                    @Override
                    public void callBackFunc(Object... values) {
                        String script = "window.AppNativeJSCallback.js_getAFConversionData(\"android\" ";
                        int length = values.length;
                        for (int i = 0; i < length; i++) {
                            script += ",\"" + values[i].toString() + "\"";
                        }
                        script += ");";

                        Log.d(TAG, "script: " + script);
                        RGCocosCallbackHelper.callCocosCreatorFunc(script);
                    }
                };
                StatisticsHelper.getInstance().getAppSflyerUserConversionDataStr(rgCallback);
            }
        });
    }

    public static void ActiveOnShow() {
        // Sets only a flag on RGActivityHelper; nothing in this class resets it.
        RGActivityHelper.onShowActive = true;
	}

	public static void ActiveOnHide() {
        RGActivityHelper.onHideActive = true;
	}
	
	public static void setKeyBoardStyle(String kbType)
	{
		Log.d("setKeyBoardStyle","kbType=====");
        RGCommonUtil.getInstance().setKeyBoardStyle(kbType);
	}
	
	public static void resetKeyBoardStyle()
	{
        RGCommonUtil.getInstance().resetKeyBoardStyle();
	}

    public static String GetVersionName() {
        int flags = PackageManager.GET_CONFIGURATIONS;
        String versionName;
        try {
            PackageInfo packageInfo = RGActivityHelper.getContext().getPackageManager().getPackageInfo(RGActivityHelper.getContext().getPackageName(), flags);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = "";
        }
        return versionName;

    }
    public static String GetFBGameHeadInfo(){
        return   PlatformHelper.getInstance().getFBGameHeadInfo();

    }
    public static String GetChannelId(){
        String channel = "app_android";
        try {
            // The assignment cannot throw, so the method returns "global_googleplay" on every
            // call.
            channel = "global_googleplay";
        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }
    public static String GetPlatformSID(){
        String sid = "appandroid";
        try{
            // "appandroid" is returned only when getServerFlag throws.
            sid = PlatformHelper.getInstance().getServerFlag();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sid;
    }
    public static String getPADPackPath() {

        // Needs a current activity, since the APK path is read from it.
        Activity activity = RGActivityHelper.getCurrentActivity();
        String path = activity.getPackageResourcePath();
        // String.replace swaps every occurrence of "base" in the path. For example,
        // /data/app/x/base.apk becomes /data/app/x/split_padpack.apk. The result is also cached in
        // padPackPath.
        path = path.replace("base", "split_padpack");

        Log.d("PAD", path);
        padPackPath = path;

        return padPackPath;

    }
    public static void PayByProductId(String goodsId, String storeId, String orderId, int level,
                                      String productId, String serverId, String ext) {
        PayHelper.getInstance().PayWithProductId(goodsId, storeId, orderId, level, productId, serverId, ext);
    }
    /**
     * The ...ById getters forward a goodsId, while the ...ByGoodsId getters forward a storeId,
     * exactly as their parameters are named.
     */
    public static String GetStorePriceById(String goodsId){
        return PayHelper.getInstance().getPriceById(goodsId);
    }
    public static String GetStorePriceValById(String goodsId){
        return PayHelper.getInstance().getPriceValById(goodsId);
    }
    public static String GetStorePriceByGoodsId(String storeId){
        return PayHelper.getInstance().getPriceByGoodsId(storeId);
    }
    public static String GetStorePriceValByGoodsId(String storeId){
        return PayHelper.getInstance().getPriceValByGoodsId(storeId);
    }

    public static String getCurrencyById(String goodId) {
        return PayHelper.getInstance().getCurrencyByGoodsId(goodId);
    }

    public static String GetStorePriceRate(){
        // Concatenating with "" turns whatever value getPriceValRate returns into its string form.
        return "" + PayHelper.getInstance().getPriceValRate();
    }

    public static String getPricePos()
    {
        return PayHelper.getInstance().getPriceCodePos();
    }

    public static String getStoreCurrencySign() {
        return PayHelper.getInstance().getStoreCurrencySign();
    }

    public static void ConsumeGoods(String productId){
        PayHelper.getInstance().consumeGoods(productId);
    }
    public static void ConsumeOneGoods(String productId){
        PayHelper.getInstance().consumeOneGoods(productId);
    }
    public static void ConsumeOneGoodsBySku(String productId){
        PayHelper.getInstance().consumeOneGoodsBySku(productId);
    }

    public static void ConsumeOneGoodsBySign(String sign,String product){PayHelper.getInstance().consumeOneGoodsBySign(sign,product);}

    public static void OpenUploadHeadView(int shape,float bgPer){
        RGCommonUtil.getInstance().showSelectImage(shape,bgPer);
    }
    public static void clearHeadCache()
    {
        // Acts only when head-image caching is on. It writes an empty string instead of removing
        // the key, and checkLocalHeadPic treats that as no pending image. commit writes
        // synchronously.
        if(RGCocosCallbackHelper.useHeadImgCache)
        {
            SharedPreferences sharedPreferences = RGActivityHelper.getContext().getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("LOCAL_HEADIMG_CACHE","");
            editor.commit();
        }
    }
    public static void checkLocalHeadPic()
    {
        // When a cached head image value exists, it is handed to js_reUploadHeadPic and then
        // cleared so it is sent once. UploadUserInfo calls this after every info update.
        if(RGCocosCallbackHelper.useHeadImgCache)
        {
            SharedPreferences sharedPreferences = RGActivityHelper.getContext().getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE);
            String headImgCache = sharedPreferences.getString("LOCAL_HEADIMG_CACHE","");

            if(!headImgCache.equals(""))
            {
                Log.d(TAG, "js_reUploadHeadPic begin");
                // The cached value is placed inside single quotes in the script string.
                String script = "window.AppNativeJSCallback.js_reUploadHeadPic('"+headImgCache+"');";
                RGCocosCallbackHelper.callCocosCreatorFunc(script);
                clearHeadCache();
            }
        }
    }
    public static void CheckLostOrders(){
        PayHelper.getInstance().checkLostOrders();
    }
    public static int getOrderListSize() {
        return PayHelper.getInstance().getOrderListSize();
    }

    public static void Share(String key, String image, String text) {
        PlatformHelper.getInstance().Share(key, image, text);
    }
    public static void PFShare(String type, String link, String des, String title) {
        PlatformHelper.getInstance().Share(type, link, des, title);
    }
    public static void ShareUrl(String type, String url) {
        PlatformHelper.getInstance().ShareUrl(url, type);
    }
    public static boolean CanPFLogin(String from){
        return PlatformHelper.getInstance().canLogin(from);
    }
    public static void GetPFCode(String from){
        PlatformHelper.getInstance().getLoginCode(from);
    }
    public static void LoginGuest(){
        PlatformHelper.getInstance().loginGuest();
    }
    public static void LoginSNSPF(String loginId){
        PlatformHelper.getInstance().LoginSNS(loginId);
    }




    // -------------- public --------------------
    public static String GetDeviceIdCache() {
        return PlatformHelper.getInstance().getDeviceIdCache();
    }

    public static void ResetDeviceIDCache() {
        PlatformHelper.getInstance().resetDeviceIDCache();
    }

    public static String GetRealDeviceID() {
        return PlatformHelper.getInstance().getRealDeviceID();
    }

    // -------------- android --------------------
    public static boolean CanWxLogin(){
        // The login helpers below reuse canLogin and getLoginCode with fixed platform keys instead
        // of a caller-supplied one.
        return PlatformHelper.getInstance().canLogin("appwx");
    }

    public static void GetWXCode(){
        PlatformHelper.getInstance().getLoginCode("appwx");
    }

    public static boolean CanQQLogin() {
        return PlatformHelper.getInstance().canLogin("appqq");
    }

    public static void GetQQCode(){
        PlatformHelper.getInstance().getLoginCode("appqq");
    }

    public static boolean CanPFShare(String type){
        return PlatformHelper.getInstance().CanPFShare(type);
    }

    public static boolean GetReleaseState(){

        // Starts false, so a failure reading the flags counts as a release build.
        boolean debuggable = false;
        try {
            ApplicationInfo appInfo = RGActivityHelper.getContext().getApplicationInfo();
            // Release means the APK is not flagged debuggable. GetDeviceCountry consults the SIM
            // only when this returns true.
            debuggable = (appInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        }catch (Exception e){}
        Log.d("DebugState",debuggable ? "True" : "False");
        return !debuggable ;
    }

    public static boolean IsInChina() {
        return PingHelper.getInstance().isInChina();
    }
    public static void setElvaLanguage(String languageCode){
        RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    public static void openEvalFormId(final String FormId){
        RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

            }
        });
    }
    public static void showSingleFAQ(final String brainId)
    {
        RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable(){
            @Override
            public void run() {

            }

        });
    }


    public static void CopyTopasteboard(final String value) {
        try {
            // The try only covers building and posting the runnable. The clipboard write runs
            // later on the UI thread, outside this handler.
            Runnable copyToClipboard = new Runnable() {
                @Override
                public void run() {
                    ClipboardManager clipboard = (ClipboardManager) RGActivityHelper.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Copied Text", value);
                    clipboard.setPrimaryClip(clip);
                }
            };
            RGActivityHelper.getCurrentActivity().runOnUiThread(copyToClipboard);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveScreenShot(final String fileName) {
        // Saving is left to PermissionSupervisor, which gets the current activity and the file
        // name so it can ask for permission first.
        PermissionSupervisor.getInstance().requestSavePermissions(RGActivityHelper.getCurrentActivity(), fileName);
    }

    public static void saveImageToPhotosAlbum(String fileName, String url) {
        PermissionSupervisor.getInstance().requestSaveAlbumPermissions(RGActivityHelper.getCurrentActivity(), fileName, url);
    }

    public static int getMicrophoneVolume() {
        return AudioSensor.getVolume();
    }

    public static String GetAppPushToken(){
        Log.d("PushHelper","GetAppPushToken");
        return PushHelper.getInstance().getPushToken(RGActivityHelper.getContext());
    }

    public static void AddTimeTriggerPushWithTitle(String title , String body ,String iconUrl,int type ,int pushid ) {
        Log.d("PushHelper","AddTimeTriggerPushWithTitle:"+title+","+body+","+iconUrl);
        PushHelper.getInstance().addLocalPush(RGActivityHelper.getContext() , title ,body,iconUrl,type,pushid);
    }

    public static void CancelAllLocalPush() {
        Log.d("PushHelper","CancelAllLocalPush");
        PushHelper.getInstance().cancelAll();
    }
    public static void CancelTimeTriggerPushByPushId( int pushId) {
        Log.d("PushHelper","CancelTimeTriggerPushByPushId"+String.valueOf(pushId));
        PushHelper.getInstance().cancelNotification(pushId);
    }
    public static boolean ApplyNotifyAuth() {

        // Returns true only on devices below Android 8 whose notifications are off. On Android 13
        // and up it requests POST_NOTIFICATIONS with the system dialog. On Android 8 to 12 with
        // notifications off it opens the app's notification settings. Every other path, including
        // any exception, returns false.
        Log.d("PushHelper","ApplyNotifyAuth");
        try {
            Log.d("PushHelper","ApplyNotifyAuth sdkTarget:"+Build.VERSION.SDK_INT);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
            {
                try {
                    // When the permission is already granted, requestPermission reports result 0
                    // to the script straight away; otherwise the system dialog is shown.
                    requestPermission(Manifest.permission.POST_NOTIFICATIONS,true);
                }catch (Exception e){
                    Log.d("PushHelper","ApplyNotifyAuth request:"+e.getMessage());
                }

            }else {
                NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(RGActivityHelper.getContext().getApplicationContext());
                boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();

                if(!isEnabled){
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        return true;//open
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
                        intent.putExtra(Settings.EXTRA_APP_PACKAGE, RGActivityHelper.getCurrentActivity().getPackageName());
                        intent.putExtra(Settings.EXTRA_CHANNEL_ID, RGActivityHelper.getCurrentActivity().getApplicationInfo().uid);
                        RGAndroidCocosHelper.safedk_AppActivity_startActivity(RGActivityHelper.getCurrentActivity(), intent);
                    }
                }
            }
        }catch (Exception e){

        }
        return false;//close
    }

    /**
     * Inverts areNotificationsEnabled. An exception returns false, so a failed check looks the
     * same as notifications being on.
     */
    public static boolean CheckNotifyOff() {
        Log.d("PushHelper","CheckNotifyOff");
        try {
            NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(RGActivityHelper.getContext().getApplicationContext());
            boolean isEnabled = notificationManagerCompat.areNotificationsEnabled();
            return !isEnabled;
        } catch (Exception e) {

        }

        return false;
    }

    /**
     * Reports the login to RGSDKManager, calls fixClient and stores the player id under
     * WB_PLAYER_ROLE_ID in WB_CACHE. role_name and vip_level are only logged.
     */
    public static void SyncGameData(String player_id, String role_name, String vip_level){
        Log.d("","SyncGameUid:"+player_id +","+ role_name+","+vip_level);
        RGSDKManager.rg_onLoginFinish(player_id);
        RGActivityHelper.fixClient();
        SharedPreferences sharedPreferences = RGActivityHelper.getContext().getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("WB_PLAYER_ROLE_ID", player_id);
            editor.commit();
        }

    }
    /**
     * Same steps as the three-argument overload, and it also stores reg_time under
     * WB_PLAYER_ROLE_REGTIME in the same commit.
     */
    public static void SyncGameData(String player_id, String role_name, String vip_level,String reg_time){
        Log.d("","SyncGameUid:"+player_id +","+ role_name+","+vip_level+","+reg_time);
        RGSDKManager.rg_onLoginFinish(player_id);
        RGActivityHelper.fixClient();
        SharedPreferences sharedPreferences = RGActivityHelper.getContext().getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE);
        if (sharedPreferences != null) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("WB_PLAYER_ROLE_ID", player_id);
            editor.putString("WB_PLAYER_ROLE_REGTIME", reg_time);
            editor.commit();
        }
    }
    public static void LaunchOver(String day1,String loginDay){
        Log.d("af","LaunchOver");
        // Removes the activity helper's image view before passing the two day values to
        // StatisticsHelper.
        RGActivityHelper.removeImgView();
        StatisticsHelper.setBiIdOnGameStart(day1,loginDay);
    }
    public static boolean isGDPR() {
        return AdMobLovinHelper.getInstance().isGDPR();
    }
    public static void showAppLovinConsentFlow(){
        // Shows the consent flow for an existing user on the current activity. The completion
        // callback ignores both success and error.
        AppLovinCmpService cmpService = AppLovinSdk.getInstance(RGActivityHelper.getContext()).getCmpService();
        cmpService.showCmpForExistingUser(RGActivityHelper.getCurrentActivity(), new AppLovinCmpService.OnCompletedListener()
        {
            @Override
            public void onCompleted(final AppLovinCmpError error)
            {
                // AppLovin CMP flow has completed.
            }
        });
    }
    public static void UserLogout(){
        RGSDKManager.rg_userLogout();
    }

    public static void UploadUserInfo(String uid, String role_name, String sid, String role_id, int level, String vip_level, int headid, String socialinfo){
        RGSDKManager.rg_updateGameInfo(uid, role_name, sid,  role_id, level, vip_level, headid,socialinfo);
        // Runs after the info update so any head image cached on this device is re-sent to the
        // script.
        checkLocalHeadPic();
    }

    public static void GetFastLineHost(String LineHosts){
        PingHelper.getInstance().startLineTest(LineHosts);
    }
    public static void GetFastCDNAsync(String cdnPgUrl,String cdnDataUrl,String cdnKey){
        PingHelper.getInstance().cdnDownloadBenchmark(cdnPgUrl,cdnDataUrl,cdnKey);
    }

    public static boolean OpenSocialPageWithLag(String lagCode,String pageUrl){
        // Only one lagCode value opens the fixed page; pageUrl is only logged. Any other code
        // returns false so the caller can choose another route.
        if(lagCode.equals("facebook")){
            Log.d("OpenSocialPageWithLag  ",pageUrl);
            safedk_Context_startActivity(RGActivityHelper.getContext(),new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/example.studio.page")));
            return true;
        }
        return false;
    }

    public static void InviteFriends(String pageUrl){
        // The target URL is built from the app id string resource; pageUrl is not used.
        String appId = RGActivityHelper.getResString(R.string.facebook_app_id);
        String friendFinderUrl = "https://fb.gg/me/friendfinder/"+appId;
        safedk_Context_startActivity(RGActivityHelper.getContext(), new Intent(Intent.ACTION_VIEW, Uri.parse(friendFinderUrl)));
    }

    public static void doFBAppRequest()
    {
        PlatformHelper.getInstance().doFBAppRequest();
    }

    public static boolean OpenSocialPage(String lagCode){

        // Besides the matching lagCode, the app package named here must also be installed.
        if(lagCode.equals("facebook") && isAppInstalled("com.facebook.katana")){
            safedk_Context_startActivity(RGActivityHelper.getContext(),new Intent(Intent.ACTION_VIEW,Uri.parse("https://www.facebook.com/example.studio.page")));
            return true;
        }
        return false;
    }
    public static void OpenStorePage(){
        PlatformHelper.getInstance().openStore();
    }
    public static boolean isAppInstalled(String uri) {
        boolean installed = false;
        try {
            // A package counts as installed when it has a launch intent or, failing that, when its
            // package info can be read. A missing package makes getPackageInfo throw, which is
            // caught and leaves false.
            if (RGActivityHelper.getContext().getPackageManager().getLaunchIntentForPackage(uri) != null){
                installed = true;
            } else if (RGActivityHelper.getContext().getPackageManager().getPackageInfo(uri, PackageManager.GET_SIGNATURES) != null)
            {
                installed = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return installed;
    }
    public static String GetDeepLinkData(){
        // The in-memory value wins. A value read from preferences is returned but not copied back
        // into DeepLink.
        String ret = DeepLink;
        if(ret.isEmpty()){
            ret = SharePreferenceUtil.getSharePreferenceString(RGActivityHelper.getContext(), "DeepLinkData", "");
            Log.d("GetDeepLinkData=","="+ret);
        }

        return ret;
    }
    public static void clearDeepLinkData(){
        Log.d("clearDeepLinkData=","=");
        DeepLink="";
        SharePreferenceUtil.setPreferenceString(RGActivityHelper.getContext(),"DeepLinkData","");
    }

    public static void appsFlyersShare(String webUrl){
         PlatformHelper.getInstance().GenerateShareInviteLink(webUrl);
    }

    public static void appsFlyerTransit(String webUrl,String channel,String campaign,String json){
        PlatformHelper.getInstance().GenerateTransitLink(webUrl,channel,campaign,json);
    }

    public static String GetAFShareUuid(){
        // Uses the same lookup order as GetDeepLinkData, with the "AFDeepValue" preference as the
        // fallback.
        String ret = AFShareUuid;
        if(ret.isEmpty()){
            ret = SharePreferenceUtil.getSharePreferenceString(RGActivityHelper.getContext(), "AFDeepValue", "");
            Log.d("GetAFShareUuid=","="+ret);
        }

        return ret;
    }
    public static void clearAFDeepValue(){
        Log.d("clearAFDeepValue=","=");
        AFShareUuid = "";
        SharePreferenceUtil.setPreferenceString(RGActivityHelper.getContext(),"AFDeepValue","");
    }
    public static String GetAFTransitStr(){
        return AFTransitStr;
    }
    public static boolean GameOver() {
        return RGSDKManager.rg_gameOver();
    }
    public static String GetDeviceCountry()
    {
        // Computed once, in this order: the SIM country (release builds only), the default locale,
        // then the resource configuration locale, with the result uppercased. For example, a SIM
        // country of "gb" yields "GB".
        if (_country == null) {
            if (GetReleaseState()) {
                try {
                    TelephonyManager telephonyManager = (TelephonyManager) RGActivityHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
                    if (telephonyManager != null) _country = telephonyManager.getSimCountryIso();
                } catch (Exception e) {
                }
            }

            if (TextUtils.isEmpty(_country)) {
                // From Android 7 the first entry of the user's locale list is used instead of the
                // JVM default.
                Locale locale = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
                _country = locale.getCountry();
            }
            if (TextUtils.isEmpty(_country)) {
                try {
                    Resources resources = RGActivityHelper.getContext().getResources();
                    Locale sysLocale = resources.getConfiguration().locale;
                    _country = sysLocale.getCountry();
                }catch (Exception e){

                }

            }

            if (_country != null) _country = _country.toUpperCase();

        }
        return _country;

    }

    public static String GetDeviceLanguage(){

        Locale locale =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? LocaleList.getDefault().get(0) : Locale.getDefault();
        // Produces values such as "en-US". A locale without a country gives "en-".
        return locale.getLanguage() + "-" + locale.getCountry();
    }

    public static String GetStoreCurrentyCode(){
        return PayHelper.getInstance().getCurrencyCode();
    }
    public static String GetAppsflyerDeviceId(){
        return StatisticsHelper.getInstance().getAppsFlyerId();
    }

    public static String SyncCache(String key, String value)
    {
        // A write-once store of up to 512 bytes per key, kept as a file named after the key in the
        // public Documents directory.
        String result = "";
        try{
            File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            File cacheFile = new File(directory, key);
            // A null or empty value reads the file. A non-empty value writes only when the file
            // does not exist yet. For example, SyncCache("k","abc") creates the file and returns
            // "abc". A later SyncCache("k","xyz") returns "" and leaves "abc" in place, and
            // SyncCache("k","") returns "abc". Errors return "".
            if(value == null || value.isEmpty())
            {
                if(cacheFile.exists())
                {
                    byte[] buffer = new byte[512];
                    FileInputStream inputStream = new FileInputStream(cacheFile);
                    // A single read into a 512-byte buffer, so at most 512 bytes come back,
                    // decoded with the platform default charset.
                    int length = inputStream.read(buffer);
                    if(length > 0)
                        result = new String(buffer, 0, length);
                    inputStream.close();
                }
            }
            else
            {
                if(!cacheFile.exists())
                {
                    result = value;
                    FileOutputStream fOut = new FileOutputStream(cacheFile);
                    fOut.write(value.getBytes());
                    fOut.close();
                }
            }
        }catch (Exception e){
            Log.d(TAG,"Err.SyncCache."+key,e);
        }
        return result;
    }

    public static String GetGaid(){
        String ret = StatisticsHelper.getInstance().GoogleAID;
        Log.d(TAG,"GetGaid:"+ret);
        return ret;
    }

    public static String GetADChannel(){
        return AdHelper.getInstance().getADType();
    }

    public static String GetAndroidId(){
        String ret = "";
        try{
            // Any exception leaves the empty string, so callers get "" instead of an error.
            ret = Settings.System.getString(RGActivityHelper.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        }catch (Exception e){

        }
        Log.d(TAG,"GetAndroidId:"+ret);
        return ret;
    }

    public static void PostSDKEvent(String event){
        // Plain events are posted with "0" as their value.
        RGSDKManager.rg_postSimpleEvent(event,"0");
    }
    public static void PostValuedSDKEvent(String event,String value){
        RGSDKManager.rg_postSimpleEvent(event,value);
    }


    public static int GetRealnameStatus(){
        int ret = -1;
        try{
            ret =    PlatformHelper.getInstance().getRealNameStatus();
        }catch (Exception e){
            // -1 stands for a failed lookup; otherwise the helper's status is logged and returned.
            return -1;
        }

        Log.d(TAG,"GetRealnameStatus:"+ret);
        return ret;
    }
    public static boolean isTablet(Context c) {
        // Masks the size bits of screenLayout, so both large and xlarge layouts count as tablets.
        return (c.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
    public static boolean isMIUI() {
        // Compares only the manufacturer string, ignoring case; the ROM itself is not inspected.
        if ( "xiaomi".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
            return true;
        }else{
            return false;
        }

    }
    public static String getKeyBoardHeight()
    {
        // Returns "0" on tablets from that manufacturer. Otherwise it scales the keyboard height
        // to a 640-unit-wide design width. For example, a visible frame 1080 px wide and
        // sKeyBoardHeight 810 give 810 × 640 / 1080 = "480.0".
        if(isTablet(Cocos2dxEditBox.getActivity())&&isMIUI())
            return "0";
        Rect r = new Rect();
        Cocos2dxEditBox.getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        float screenWidth = 640f;
        float windowWidth = r.width();
        float per = screenWidth / windowWidth;
        Log.d("Cocos2dxEdit-height",""+Cocos2dxEditBox.sKeyBoardHeight*per);
        return ""+Cocos2dxEditBox.sKeyBoardHeight*per;
    }
    public static boolean DownloadNewApk(String url){
        try{
            // true only means that doUpgrade returned without throwing.
            RGUpgradeHelper upgradeHelper = new RGUpgradeHelper();
            upgradeHelper.doUpgrade(url);
        }catch (Exception e){
            Log.d(TAG,"DownloadNewApk error");
            return false;
        }
        Log.d(TAG,"DownloadNewApk.....");
        return true;
    }
    public static int GetNetworkState(){
        // Returns 0 for no network, or one without internet or validation; 2 for cellular; 1 for
        // any other validated transport; -1 on an exception. Cellular is checked first, so a
        // network with several transports that includes cellular reports 2.
        ConnectivityManager connectivityManager = (ConnectivityManager) RGActivityHelper.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if(connectivityManager == null){
            return 0;
        }
        try {
            Network network = connectivityManager.getActiveNetwork();
            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            if (networkCapabilities == null || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) || !networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                return 0;
            }
            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                return 2;
            } else {
                return 1;
            }
        }catch (Exception e){
            return -1;
        }
    }
    public static void PostLVUPEvent(int level){
        RGSDKManager.rg_postLVEvent(level);
    }
    public static boolean HasLightSensorManager(){

        SensorManager sensorManager;
        Sensor sensor = null;
        try{
            sensorManager = (SensorManager) RGActivityHelper.getContext().getSystemService(Context.SENSOR_SERVICE);
            // On an exception the sensor stays null, so the result is false.
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
        }catch (Exception e){

        }
        Log.d(TAG,"HasLightSensorManager:"+(sensor!=null));
        return sensor!=null;
    }


    public static void startNetCheck(String path){
        // A new checker is created for every call.
        NetEnvChecker checker = new NetEnvChecker(RGActivityHelper.getContext());
        checker.startCheckNet(path);
    }

    public static void callOnEnterGame() {

        // The flag is read and written only inside the posted runnable. The UI thread runs these
        // one at a time, so repeated calls from any thread still trigger onEnterGame only once.
        RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (!hasCalledEnterGame) {
                    hasCalledEnterGame = true;
                    RGActivityHelper.getCurrentActivity().onEnterGame();

                }
            }
        });


    }

    public static void callOnReadyToLogin() {

        Log.d("RGAndroid", "OnReadyToLogin");
        RGActivityHelper.getCurrentActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The flag is captured before it is cleared, so the first call passes true and
                // every later call passes false.
                final boolean isFirst = isFirstCallReadyLogin;

                if (isFirstCallReadyLogin) {
                    isFirstCallReadyLogin = false;

                }
                RGActivityHelper.getCurrentActivity().OnReadyToLogin(isFirst);

            }
        });

    }

    public static String GetBuildInfo() {

        // Collects Build fields into JSON. macAddr is added only when it is non-empty. An
        // exception partway through returns the fields added so far.
        JSONObject obj = new JSONObject();

        try {

            obj.put("board", Build.BOARD);
            obj.put("bootLoader", Build.BOOTLOADER);
            obj.put("brand", Build.BRAND);
            obj.put("device", Build.DEVICE);
            obj.put("display", Build.DISPLAY);
            obj.put("fingerPrint", Build.FINGERPRINT);
            obj.put("hardware", Build.HARDWARE);
            obj.put("host", Build.HOST);
            obj.put("id", Build.ID);
            obj.put("manufacturer", Build.MANUFACTURER);
            obj.put("model", Build.MODEL);
            obj.put("product", Build.PRODUCT);
            obj.put("tags", Build.TAGS);
            obj.put("time", Build.TIME);
            obj.put("type", Build.TYPE);
            obj.put("user", Build.USER);

            String macAddr = GetDevice.getDeviceMacAddr(RGActivityHelper.getContext());
            if (macAddr != null && !macAddr.equals("")) {
                obj.put("macAddr", macAddr);
            }


        } catch (Exception e) {

            e.printStackTrace();
        }

        return obj.toString();

    }

    public static boolean HasIllegalDeviceFeature() {
        try {
            // The dial intent only checks whether some activity can handle ACTION_DIAL; nothing is
            // started.
            Intent intent = new Intent();
            intent.setData(Uri.parse("tel:112113"));
            intent.setAction(Intent.ACTION_DIAL);

            Activity activity = RGActivityHelper.getCurrentActivity();
            boolean hasDialFeature = (intent.resolveActivity(activity.getPackageManager()) != null);

            TelephonyManager telephoneManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

            // Returns true when any build value matches a known emulator pattern, when the
            // operator name is "android", or when no dialer exists. An exception anywhere returns
            // false.
            if (Build.FINGERPRINT.startsWith("generic")
                    || Build.FINGERPRINT.toLowerCase().contains("vbox")
                    || Build.FINGERPRINT.toLowerCase().contains("test-keys")
                    || Build.MODEL.contains("google_sdk")
                    || Build.MODEL.contains("Emulator")
                    // From Android 8 an app reads SERIAL as "unknown" on every device.
                    || (Build.VERSION.SDK_INT < Build.VERSION_CODES.O && Build.SERIAL.equalsIgnoreCase("unknown"))
                    || Build.SERIAL.equalsIgnoreCase("android")
                    || Build.MODEL.contains("Android SDK built for x86")
                    || Build.MANUFACTURER.contains("Genymotion")
                    || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                    || "google_sdk".equals(Build.PRODUCT)
            ) {
                return true;
            }
            if (telephoneManager != null && (telephoneManager.getNetworkOperatorName().toLowerCase().equals("android"))) {
                return true;
            }
            // a device that cannot dial is treated as suspicious
            if (!hasDialFeature) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    public static int GetScreenWidth() {

        // getRealSize gives the full display size in pixels, including areas covered by system
        // bars.
        WindowManager wm = (WindowManager) AppActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.x;
    }

    public static int GetScreenHeight() {

        WindowManager wm = (WindowManager) AppActivity.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        Point size = new Point();
        display.getRealSize(size);
        return size.y;
    }

    public static int GetNotchSize(int mode) {

        Cocos2dxRenderer renderer = AppActivity.getInstance().getGLSurfaceView().getCocos2dxRenderer();

        // mode is clamped to 1..4 and selects sizes[mode - 1]. For example, mode 0 becomes 1 and
        // reads sizes[0], and mode 9 becomes 4 and reads sizes[3].
        if (mode > 4)
            mode = 4;
        if (mode < 1)
            mode = 1;

        // Stays -1 when getSafeArea throws or returns too short an array.
        int notchSize = -1;

        try {

            int []sizes = AndroidOsUtil.getSafeArea(AppActivity.getInstance());
            notchSize = sizes[mode - 1];

            Log.d("RGAndroid", "notch Width " + sizes[0] + " notch Height " +  sizes[1]);

        } catch (Exception e) {}



        // A positive size is zeroed when the renderer does not span the whole real screen. Mode 1
        // compares heights and modes 2 to 4 compare widths. For example, a renderer height of 2200
        // against a real height of 2340 makes mode 1 return 0.
        if (notchSize > 0) {

            if (mode <= 1 && renderer.getScreenHeight() != GetScreenHeight())
                notchSize = 0;


            if (mode > 1 && renderer.getScreenWidth() != GetScreenWidth())
                notchSize = 0;

        }

        return notchSize;
    }


    public static void CustomPerformaceTrace(String ep, final String iv) {
        PlatformHelper.getInstance().CustomPerformaceTrace(ep, iv);
    }

    public static long GetCurrentMemory() {

        // Returns total PSS in kilobytes for this process, or -1 when the lookup fails or yields
        // nothing.
        long memSize = -1;
        try {
            AppActivity activity = AppActivity.getInstance();
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (_myMempid[0] == 0) {
                _myMempid[0] = android.os.Process.myPid();

            }
            android.os.Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(_myMempid);
            if (memInfo != null && memInfo.length > 0) {

                memSize = memInfo[0].getTotalPss();
            }

        }catch (Exception e) {
            e.printStackTrace();
        }

        return memSize;
	}
	
	/**
	 * Fills _myMempid with this PID as GetCurrentMemory does. Returns "{}" when nothing could be
	 * read.
	 */
	public static String GetFullMemoryInfo() {

        JSONObject obj = new JSONObject();
        try {
            AppActivity activity = AppActivity.getInstance();
            ActivityManager am = (ActivityManager)activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (_myMempid[0] == 0) {
                _myMempid[0] = android.os.Process.myPid();
            }
            android.os.Debug.MemoryInfo[] memInfo = am.getProcessMemoryInfo(_myMempid);
            if (memInfo != null && memInfo.length > 0) {
                android.os.Debug.MemoryInfo mem = memInfo[0];
                // Every value is in kilobytes; the shared and private keys come from the
                // dirty-page counters.
                obj.put("total_pss", mem.getTotalPss());
                obj.put("dalvik_pss", mem.dalvikPss);
                obj.put("native_pss", mem.nativePss);
                obj.put("other_pss", mem.otherPss);
                obj.put("dalvik_shared", mem.dalvikSharedDirty);
                obj.put("native_shared", mem.nativeSharedDirty);
                obj.put("dalvik_private", mem.dalvikPrivateDirty);
                obj.put("native_private", mem.nativePrivateDirty);


            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return obj.toString();
	}

    public static boolean playCoreAvailable(){
        // Reports true only when the helper says the store app is installed.
        if(!PlatformHelper.getInstance().isGPStroreInstalled()){
            return false;
        }
        return true;
    }

    public static void cancelRecognizeOnceAsync() {
    }

    public static void startRecordAudio() {
    }

    public static void stopRecordAudio() {
    }

    public static boolean isAudioRecording() {

        return false;
    }

    public static void sendDataToAI(int error_code, int self_check_code, String text, String send_time, boolean canNew, boolean isTextAudio) {
    }


    public static void showElva(final String appkey, String appsecret, String uuid, String name, String avatarUrl, String cluster) {}
    public static void setMsgBoxId(int msgBoxId ) {
        CurrentJSMsgBoxId = msgBoxId;
    }


    public static void openInAppReview(){
        PlatformHelper.getInstance().openInAppReview();
    }

    public static int getWifiStrength() {
        // Defaults to 4. No network or an error (state below 1) gives 0. Wi-Fi is mapped by
        // calculateSignalLevel into 0..4. Cellular, or Wi-Fi with no BSSID, keeps 4.
        int level = 4;
        try {
            int netState = GetNetworkState();
            if (netState < 1) {
                level = 0;
            } else if (netState == 1) {
                WifiManager wifiManager = (WifiManager) AppActivity.getInstance().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                if (wifiInfo.getBSSID() != null) {
                    level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return level;
    }

    public static int getBatteryLevel() {
        // Stays 100 when the battery service fails. The capacity is a percentage, so while
        // charging on Android 8+ a reading of 80 becomes 8000.
        int level = 100;
        try {
            BatteryManager batteryManager = (BatteryManager) AppActivity.getContext().getSystemService(Context.BATTERY_SERVICE);
            level = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            Log.d("BatteryLevel", "Data=" + level);
            // while charging the level is reported multiplied by 100
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    && BatteryManager.BATTERY_STATUS_CHARGING == batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS)) {
                level *= 100;
                Log.d("BatteryLevel", "Data=" + level);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("BatteryLevel", "Err");
        }
        return level;
    }

    public static void requestPermission(String permission, boolean showUI) {
        // Script result codes are 0 for granted, 1 for denied with a rationale available, and 2
        // for denied without one. With showUI on a missing permission, the system dialog opens
        // with request code 20230, and this method sends nothing itself.
        if (ContextCompat.checkSelfPermission(RGActivityHelper.getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            if (showUI) {
                Log.d("permission", "授权 - ShowUI");
                ActivityCompat.requestPermissions(RGActivityHelper.getCurrentActivity(), new String[]{permission}, 20230);
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(RGActivityHelper.getCurrentActivity(), permission)) {
                Log.d("permission", "授权 - 拒绝");
                onRequestPermissionsResult(permission, 1);
            } else {
                Log.d("permission", "授权 - 不再询问");
                onRequestPermissionsResult(permission, 2);
            }
        } else {
            Log.d("permission", "授权 - 允许");
            onRequestPermissionsResult(permission, 0);
        }
    }

    public static void onRequestPermissionsResult(String permission, int result) {
        try {
            // The permission string is double-quoted and the result is left numeric. For example:
            // window.AppNativeJSCallback.js_requestPermission("android.permission.CAMERA", 0);
            String script = "window.AppNativeJSCallback.js_requestPermission(\"" + permission + "\", " + result + ");";
            Log.d("permission", script);
            RGCocosCallbackHelper.callCocosCreatorFunc(script);
        } catch (Exception e) {
            Log.d("permission", e.toString());
        }
    }

    public static void sendMailToGame(String subject, String body, String address) {
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        // Subject and body are Uri.encode'd, so "Hi there" becomes "Hi%20there", while the address
        // is inserted as given. ACTION_SENDTO with a mailto URI limits the chooser to mail
        // handlers.
        intent.setData(Uri.parse("mailto:" + address + "?subject=" + Uri.encode(subject) + "&body=" + Uri.encode(body)));
        safedk_AppActivity_startActivity(RGActivityHelper.getCurrentActivity(), Intent.createChooser(intent, subject));
    }

    public static int getDeviceType() {
        int type;
        try {
            // Returns 3 only when the layout is large or bigger and the diagonal is at least 7
            // inches. Any other device gives 2, and an exception gives 0.
            int screenSize = RGActivityHelper.getContext().getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
            type = 3;
            if (screenSize < Configuration.SCREENLAYOUT_SIZE_LARGE || !getDevice7Inch(RGActivityHelper.getContext())) {
                type = 2;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getDeviceType Err");
            type = 0;
        }
        Log.d(TAG, "getDeviceType" + type);
        return type;
    }

    // true when the screen diagonal is at least 7 inches
    private static boolean getDevice7Inch(Context context) {
        try {
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            // Inches are pixels divided by density per axis. For example, 1200x1920 px at 213 dpi
            // gives 5.63 and 9.01 inches, a diagonal of about 10.6.
            float heightInch = displayMetrics.heightPixels / displayMetrics.ydpi;
            float widthInch = displayMetrics.widthPixels / displayMetrics.xdpi;
            if (Math.sqrt(widthInch * widthInch + heightInch * heightInch) >= 7.0) {
                return true;
            }
        } catch (Exception e) {}
        return false;
    }

    /**
     * Fixed answers: these checks return the same value on every device.
     */
    public static boolean CanUploadheadPic() {
        return true;
    }

    public static boolean canUseNewPayFlow() {
        return true;
    }

    public static void initAI(String outExtra, String inExtra, boolean t) {
    }

    public static void GetADS()  {
    }
    public static void startRecognizeOnceAsync(String appkey)  {
    }
    public static void syncTopicToNative(String unionType) {}
    public static boolean needRealNameVerify() {
        return false;
    }
    public static void RecordScreen()  {
    }
    public static void RecordScreenEnd()  {
    }

    public static void startRecognizeFromMicrophone(String appkey)  {
    }
    public static void stopRecognizeFromMicrophone(boolean deInit)  {
    }
    public static boolean GetNeedChoosePay() {
        return false;
    }

    public static void safedk_Context_startActivity(Context context, Intent intent) {

        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // Logs the call and ignores a null intent. It then passes the intent to
        // BrandSafetyUtils.detectAdClick with a fixed package tag before starting it from the
        // given context.
        if (intent == null) return;

        BrandSafetyUtils.detectAdClick(intent, "com.chukong.cocosplay");
        context.startActivity(intent);
    }


    public static void safedk_AppActivity_startActivity(AppActivity ref, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Lorg/cocos2dx/javascript/AppActivity;->startActivity(Landroid/content/Intent;)V");
        // Same steps as safedk_Context_startActivity, but the intent starts from the given
        // AppActivity.
        if (intent == null) return;

        BrandSafetyUtils.detectAdClick(intent, "com.chukong.cocosplay");
        ref.startActivity(intent);
    }
}
