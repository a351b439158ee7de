/*
 * Connects the Cocos game layer to platform services: Facebook login, sharing and game requests,
 * Google Play Games sign-in, the Play in-app review flow, AppsFlyer invite links and Firebase
 * performance traces. One lazily created instance holds SDK callback managers and dialogs. A
 * static SharedPreferences cache named WB_CACHE is shared by all login paths: they write the
 * chosen id, its source type and a guest flag, and the id getters read them back. initPlatformApi
 * must run first, because every cache access goes through localCache and the Facebook game-request
 * manager is created there. Facebook results only arrive when the host activity forwards its
 * activity results to onActivityResultPlatform, and outcomes reach the game through
 * RGCocosCallbackHelper.
 */
package com.velvatro.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.appsflyer.AppsFlyerLib;
import com.appsflyer.CreateOneLinkHttpTask;
import com.appsflyer.share.LinkGenerator;
import com.appsflyer.share.ShareInviteHelper;
import com.cocos.helper.RGAndroidCocosHelper;
import com.cocos.helper.RGCocosCallbackHelper;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.internal.Mutable;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.internal.ShareInternalUtility;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.velvatro.sdkManager.RGSDKManager;
import com.dravivo.horrorstory.gp.R;

import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformHelper {
    public static int RC_SIGN_IN = 9001;
    public static int RC_SIGN_IN_SNS = 9002;
    public static final boolean CanUploadHeadPic = true;
    public static final boolean NeedRealNameVerify = false;
    public static final boolean UseNewPayFlow = true;

    /**
     * Keys into the WB_CACHE preferences. UUID_KEY holds the id sent at login. UUID_TYPE_KEY holds
     * its source: CacheId, GAID or AndroidId for guests, and BindGoogle or BindAccount after a
     * platform login. GUEST_MODE_KEY is "1" for a guest and "0" once bound. DEVICE_ID_CACHE copies
     * the last id a login path chose.
     */
    public final static String DEVICE_ID_CACHE = "DEVICE_ID_CACHE";
    public final static String UUID_TYPE_KEY = "device_id_type";
    public final static String UUID_KEY = "device_id";
    public final static String GUEST_MODE_KEY = "IS_GUEST_MODE";
    public final static String INSTALL_STATE_KEY = "IS_GAMEPLAY_INSTALLED";
    /**
     * Names accepted by LoginSNS; only the googlegame and facebook values lead anywhere.
     * SNS_GOOGLEPLAY and PF_GP hold the same string, so one value passes both LoginSNS and
     * canLogin.
     */
    public final static String SNS_GUEST = "guest";
    public final static String SNS_GAMECENTER = "gamecenter";
    public final static String SNS_GOOGLEPLAY = "googlegame";
    public final static String SNS_FACEBOOK = "facebook";

    /**
     * Platform keys checked by CanPFShare and canLogin; any other string, including null-free
     * unknown ones, falls to the default branch and is refused.
     */
    public final static String PF_GP = "googlegame";
    public final static String PF_FB = "facebook";
    public final static String PF_WX = "appwx";
    public final static String PF_QQ = "appqq";

    public static final String Tag = "PlatformHelper";


    /**
     * Captured from RGActivityHelper in initPlatformApi; the game-request dialog and the default
     * photo caption use it, so both need init to have run.
     */
    public Activity GameActivity = null;
    /**
     * fbCallbackManager is replaced with a new one at each interactive Facebook login (loginFB and
     * the fb20 share path), while requestCbManager is created once in initPlatformApi for the
     * game-request dialog; onActivityResultPlatform feeds both.
     */
    CallbackManager fbCallbackManager;
    CallbackManager requestCbManager;
    GameRequestDialog requestDialog;
    /**
     * Updated by the profile tracker: currentProfile on every non-null profile change, curHeadInfo
     * only when a usable token also exists.
     */
    Profile currentProfile = null;
    String curHeadInfo = "";
    /**
     * Built on the first getInstance call and kept for the process; later calls return the same
     * object.
     */
    private static PlatformHelper _instance;
    /**
     * Static so the static isGamePlayInstalled can read it; it stays null until initPlatformApi
     * assigns it.
     */
    private static SharedPreferences localCache;


    /**
     * Filled asynchronously by the review request started in initPlatformApi; openInAppReview
     * launches the flow only once both this and RWmanager are set.
     */
    ReviewInfo reviewInfo = null;
    ReviewManager RWmanager = null;
    /**
     * Created on the first link share through ShareDialog and reused by later ones.
     */
    CallbackManager callbackManager;

    /**
     * Lazily creates the single instance; every callback in this class that reaches back into the
     * helper goes through it, so all share the same cache and managers.
     */
    public static PlatformHelper getInstance() {
        if(_instance == null) {
            _instance = new PlatformHelper();
        }
        return _instance;
    }
    /**
     * Order matters here: the activity and localCache are set before the profile tracker can fire
     * and write to the cache, and requestCbManager exists before doFBAppRequest registers on it.
     * The review request sits inside the Facebook-initialized branch, so when that check fails no
     * review info is fetched and openInAppReview later does nothing on devices with Play Core.
     */
    public void initPlatformApi(){
        GameActivity = RGActivityHelper.getCurrentActivity();
        //game helper initialize
        PayHelper.getInstance().setUpSkus();

        // Private preferences file shared by every reader and writer in this class.
        localCache  = RGActivityHelper.getContext().getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE);
        requestCbManager = CallbackManager.Factory.create();
        //facebook sdk initialize
        FacebookSdk.setAutoInitEnabled(true);
        // Forces the Facebook SDK to finish initialising now, so isInitialized below can be true
        // on this first call.
        FacebookSdk.fullyInitialize();
        if (FacebookSdk.isInitialized()) {

            // The tracker keeps listening after this method returns; it turns each Facebook login
            // into the cached head info that getFBGameHeadInfo serves.
            ProfileTracker profileTracker = new ProfileTracker() {
                @Override
                protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                    // newProfile is null after logout, and then the last cached head info is
                    // kept. The cache is written only when a live, unexpired,
                    // non-empty token exists.
                    if (newProfile != null) {
                        currentProfile = newProfile;
                        AccessToken accessToken = AccessToken.getCurrentAccessToken();
                        if (accessToken == null || accessToken.isExpired()) return;
                        String token = accessToken.getToken();
                        if (token == null || token.equals("")) return;
                        String openid = Profile.getCurrentProfile().getId();
                        // Stored shape is {"openid": profile id, "accesstoken": token}; a JSON
                        // failure leaves a partial or empty object that is still cached.
                        JSONObject json_headInfo = new JSONObject();
                        try {
                            json_headInfo.put("openid",openid);
                            json_headInfo.put("accesstoken",token);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        curHeadInfo = json_headInfo.toString();
                        SharedPreferences.Editor edit = localCache.edit();
                        // The key is spelled with three Os; getFBGameHeadInfo reads the same
                        // spelling, so both must change together.
                        edit.putString("FACEBOOOK_HEAD_CACHE",curHeadInfo);
                        // commit writes synchronously, so the cache already holds the new value
                        // when the game is notified on the next line.
                        edit.commit();
                        Log.d("FacebookPr",openid);
                        RGCocosCallbackHelper.SyncFacebookHeadInfo();

                    }
                }
            };
        profileTracker.startTracking();

        if(RGAndroidCocosHelper.playCoreAvailable())
            {
            RWmanager = ReviewManagerFactory.create(RGActivityHelper.getContext());
            Task<ReviewInfo> request = RWmanager.requestReviewFlow();
            // Only a successful request stores reviewInfo; a failure leaves it null and
            // openInAppReview then skips the flow.
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                }else{
                    Log.d("IAR","No Revidew Detected!!!");
                }
            });
        }

        }
    }
    /**
     * Looks up the client against the current activity at each call, so it follows whichever
     * activity RGActivityHelper reports at that moment.
     */
    private GamesSignInClient getGamesSignInClient() {
        return PlayGames.getGamesSignInClient(RGActivityHelper.getCurrentActivity());
    }
    /**
     * Only logs whether Play Games already considers the player signed in; it neither notifies the
     * game nor touches the cache.
     */
    private void signInSilently() {
        Log.d(Tag, "[googleplay] signInSilently");

        getGamesSignInClient().isAuthenticated().addOnCompleteListener(isAuthenticatedTask -> {
            boolean isAuthenticated =
                    (isAuthenticatedTask.isSuccessful() &&
                            isAuthenticatedTask.getResult().isAuthenticated());

            if (isAuthenticated) {
                Log.d(Tag, "[googleplay] signInSilently isAuthenticated yes");
            } else {
                Log.d(Tag, "[googleplay] signInSilently isAuthenticated no");
            }
        });
    }
    /**
     * Runs after a successful interactive sign-in. It asks for a server auth code, then loads the
     * current player, and reports {"pfuid", "pftoken", "name", "encoded":"1"} to the game as a
     * googleplay login. If a JSON put throws, thirdUserInfo stays the bare player id. A failure in
     * either step only logs, so the game gets no callback at all.
     */
    private void startRequestServerSideAccess() {
        getGamesSignInClient()
                .requestServerSideAccess(
                        "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com",
                        /* forceRefreshToken= */ false)
                .addOnCompleteListener(
                        task -> {
                            if (task.isSuccessful()) {
                                Log.d(Tag, "[googleplay] startRequestServerSideAccess success");
                                String serverAuthCode = task.getResult();
                                PlayGames.getPlayersClient(RGActivityHelper.getCurrentActivity())
                                        .getCurrentPlayer().addOnCompleteListener(playerTask -> {
                                    if(playerTask.isSuccessful()){
                                        Log.d(Tag, "[googleplay] getCurrentPlayer success");
                                        String pfuid = playerTask.getResult().getPlayerId();
                                        String openid = playerTask.getResult().getPlayerId();// player id is same openid
                                        String nickName= playerTask.getResult().getDisplayName();
                                        String thirdUserInfo =openid;
                                        JSONObject json_headInfo = new JSONObject();
                                        try {
                                            json_headInfo.put("pfuid",pfuid);
                                            json_headInfo.put("pftoken",serverAuthCode);
                                            json_headInfo.put("name",nickName);
                                            json_headInfo.put("encoded","1");
                                            thirdUserInfo = json_headInfo.toString();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // The game hears of the login before the cache is updated;
                                        // the binding written below is what later makes
                                        // getLoginCode keep this id.
                                        RGCocosCallbackHelper.PFLoginCallBackNew("googleplay",thirdUserInfo,"");
                                        SharedPreferences.Editor edit = localCache.edit();

                                        // The player id replaces the guest id, and type BindGoogle
                                        // with guest "0" marks the account as bound.
                                        edit.putString(UUID_KEY,pfuid);
                                        edit.putString(UUID_TYPE_KEY,"BindGoogle");
                                        edit.putString(GUEST_MODE_KEY,"0");
                                        edit.commit();
                                    } else {
                                        Log.d(Tag, "[googleplay] getCurrentPlayer failed");
                                    }
                                });
                            } else {
                                Log.d(Tag, "[googleplay] startRequestServerSideAccess failed");
                            }
                        });
    }
    /**
     * Called when the activity resumes; only runs the silent check, which has no effect beyond
     * logging.
     */
    public void onResume() {
        signInSilently();
    }
    //Append for IAR
    public void openInAppReview(){

        if(!RGAndroidCocosHelper.playCoreAvailable()){
            openStore();
            return;
        }
        if(RWmanager!= null && reviewInfo != null) {
            long duration = System.currentTimeMillis();
            Task<Void> flow = RWmanager.launchReviewFlow(RGActivityHelper.getCurrentActivity(), reviewInfo);
            flow.addOnCompleteListener(task -> {
                // Opens the store page when the flow finished within 2.5 seconds
                long finalDuration = System.currentTimeMillis() - duration;
                Log.d("IAR", "Revidew Completed duration = " + finalDuration);
                if (finalDuration < 2500){
                    openStore();
                }
            });
        }
    }
    /**
     * Fixed server flag string handed to the game; it does not vary with login state.
     */
    public String getServerFlag(){
        return "googleplayhr";
    }

    /**
     * Returns the JSON written by the profile tracker, or "" until a Facebook login with a valid
     * token has happened on this device.
     */
    public String getFBGameHeadInfo() {
        return localCache.getString("FACEBOOOK_HEAD_CACHE","");
    }

    /**
     * Returns true only for facebook; googlegame, appwx, appqq and any unknown name give false.
     */
    public boolean CanPFShare(String platform) {
        boolean bEnable = true;
        switch (platform) {

        case PF_FB:
            break;
        case PF_GP:
        case PF_QQ:
        case PF_WX:
        default:
            bEnable = false;
            break;
        }
        return bEnable;
    }
    /**
     * Returns true for facebook and googlegame only.
     */
    public boolean canLogin(String platform) {

        boolean bEnable = true;
        switch (platform) {
        case PF_FB:
        case PF_GP:
            break;
        case PF_WX:
        case PF_QQ:
        default:
            bEnable = false;
            break;
        }
        return bEnable;
    }
    /**
     * Only "googleplay" does anything. The id comes from the cache with its stored type (CacheId
     * when none), else the GAID, else the Android id, and is sent as {"deviceId", "idt"}. A bound
     * type (BindGoogle or BindAccount) keeps UUID_KEY, UUID_TYPE_KEY and GUEST_MODE_KEY untouched;
     * only DEVICE_ID_CACHE is rewritten. Example: cache "abc"/BindGoogle sends idt BindGoogle and
     * leaves guest "0"; an empty cache with GAID "g1" stores g1, GAID and guest "1".
     */
    public void getLoginCode(String platform) {
        if(platform.equals("googleplay")){
            String deviceId =localCache.getString(UUID_KEY,"");
            String type =localCache.getString(UUID_TYPE_KEY,"");
            //If is bound , return device id reset is true
            boolean isDeviceIdReset = false;
            // The bound check uses the type read before the emptiness test, so a bound type with
            // an empty id still blocks the cache writes below while a fallback id is sent.
            if(type!=null &&(type.equals("BindGoogle")||type.equals("BindAccount")))
            {
                isDeviceIdReset = true;
            }
            if (deviceId == null || deviceId.equals("")) {
                deviceId = "";
                type = "";
            }else{
                if(type ==null || type.equals("")) {
                    type = "CacheId";
                }
                Log.d(Tag, "deviceId  cache type==" + type+ " id="+deviceId);
            }
            if (deviceId == null || deviceId.equals("")) {
                deviceId = RGAndroidCocosHelper.GetGaid();
                Log.d(Tag, "deviceId  Gaid==" + deviceId);
                type = "GAID";
            }
            if (deviceId == null || deviceId.equals("")) {
                deviceId = RGAndroidCocosHelper.GetAndroidId();
                Log.d(Tag, "deviceId  android id==" + deviceId);
                type = "AndroidId";
            }
            String thirdUserInfo ="";
            JSONObject json_headInfo = new JSONObject();
            try {
                json_headInfo.put("deviceId",deviceId);
                json_headInfo.put("idt",type);
                thirdUserInfo = json_headInfo.toString();
            } catch (Exception e) {
                e.printStackTrace();

            }
           // This path reports through PFLoginCallBack, unlike the Play Games and Facebook
           // bindings, which use PFLoginCallBackNew.
           RGCocosCallbackHelper.PFLoginCallBack("googleplay",thirdUserInfo,"");
            SharedPreferences.Editor edit = localCache.edit();
            if(isDeviceIdReset == false)
            {
                edit.putString(UUID_KEY,deviceId);
                edit.putString(UUID_TYPE_KEY,type);
                edit.putString(GUEST_MODE_KEY,"1");

            }
            edit.putString(DEVICE_ID_CACHE,deviceId);
            edit.commit();

        }
    }
    /**
     * Hashes the string's bytes in the platform default charset (UTF-8 on Android) and returns 32
     * lowercase hex digits. BigInteger with signum 1 keeps the value positive but drops leading
     * zeros: a digest starting with byte 0x0a prints 31 digits, and one "0" is prefixed to restore
     * 32.
     */
    public static String getMd5(String str) {
        try {

            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            //计算md5函数
            md.update(str.getBytes());
            String md5 = new BigInteger(1, md.digest()).toString(16);
            // pad to 32 hex digits
            while (md5.length() < 32) {
                md5 = "0" + md5;
            }
            return md5;
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
    /**
     * Returns the MD5 of the cached login id, or "" when none is cached; the raw id is never
     * returned unless hashing throws.
     */
    public String getCurentDeviceId(){
        String deviceId = localCache.getString(UUID_KEY,"");
        if (deviceId == null || deviceId.equals("")) {
            return "";
        }
        try {
            deviceId = getMd5(deviceId);
        }catch (Exception e){

        }
            return deviceId;
        }

    /**
     * Same hashing as getCurentDeviceId but over WB_PLAYER_ROLE_ID, a key this class never writes;
     * the local name deviceId holds the role id here.
     */
    public String getCurenRoleId(){
        String deviceId = localCache.getString("WB_PLAYER_ROLE_ID","");
        if (deviceId == null || deviceId.equals("")) {
            return "";
        }
        try {
            deviceId = getMd5(deviceId);
        }catch (Exception e){

        }
        return deviceId;
    }
    /**
     * True when the Play Store package com.android.vending is present; lookup failure means not
     * installed.
     */
    public boolean isGPStroreInstalled() {
        try {
            RGActivityHelper.getContext().getPackageManager().getPackageInfo("com.android.vending", 0);
        } catch (PackageManager.NameNotFoundException e) {
                return false;
        }
        return true;

    }
    /**
     * Guest login is needed exactly when the cached check finds no Play Games app.
     */
    public boolean needGuestLogin() {
        return !isGamePlayInstalled();
    }
    //GuestMode Start
    public boolean isGuestUser(){
        String strGuest = localCache.getString(GUEST_MODE_KEY,"");
        if (strGuest != null) {
            Log.d(Tag, "isGuestUser====" + strGuest);
        }
        return strGuest.equals("1");
    }
    /**
     * Kept as an entry point for callers but does nothing beyond logging.
     */
    public void LoginPF(String platform) {
        Log.d(Tag, "LoginPF api has removed");
    }
    /**
     * The host activity must call this from its own result handler; otherwise the Facebook login
     * and game-request callbacks registered in this class never fire. Each manager is skipped
     * while still null.
     */
    public void onActivityResultPlatform(int requestCode, int resultCode, Intent data){
        if(fbCallbackManager!=null){
            fbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
        if(requestCbManager!=null)
        {
            requestCbManager.onActivityResult(requestCode, resultCode, data);
        }
    }
    //Invited by Cocos2dx
    public void Share(String ignore,String fullUrl, String lang, String essay){
        this.Share(fullUrl,lang,essay);

    }
    /**
     * Opens the system chooser with the uri as plain text; the app the user picks does the actual
     * sharing.
     */
    public void ShareUrl(String uri, String extra){
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, uri);
        RGActivityHelper.getCurrentActivity().startActivity(Intent.createChooser(shareIntent, "start share"));
    }
        public void shareVideoContent(String videoPath) {

        }
    /**
     * Uses the fixed one-link template id "XlYo" and puts smuuid under deep_link_value,
     * deep_link_sub2 and af_sub2. The link is built asynchronously; on success
     * "?af_force_deeplink=true" is appended and the share chooser opens, while an error is only
     * logged and the game is not told.
     */
    public void  GenerateShareInviteLink(String smuuid) {

        AppsFlyerLib.getInstance().setAppInviteOneLink("XlYo");
        Log.d(RGSDKManager.LOG_TAG,"WSY DEBUG 主包使用XlYo");
        Log.d(RGSDKManager.LOG_TAG, "GenerateShareInviteLink shareUuid:" + smuuid);
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(RGActivityHelper.getContext());
        linkGenerator.addParameter("deep_link_value", smuuid);
        linkGenerator.addParameter("deep_link_sub2",smuuid);
        linkGenerator.addParameter("af_sub2",smuuid);
                        Log.d(RGSDKManager.LOG_TAG, "Link params:" + linkGenerator.getUserParams().toString());
        //注册回调函数
        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {

            @Override
            public void onResponse(String link) {
                Log.d(RGSDKManager.LOG_TAG, "Share invite link: " + link);

                String newInviteShareUrl = link + "?af_force_deeplink=true";

                PlatformHelper.getInstance().ShareUrl(newInviteShareUrl, "");
            }

            @Override
            public void onResponseError(String error) {
                Log.d(RGSDKManager.LOG_TAG, "onResponseError called");
            }
        };
        linkGenerator.generateLink(RGActivityHelper.getContext(), listener);
    }

    /**
     * Like GenerateShareInviteLink but the template id comes from linkId and the parameters are
     * af_dp and af_sub1. After the force-deeplink suffix is added, the first go.onelink.me in the
     * link is replaced by linkUrl before sharing.
     */
    public void GenerateTransitLink(String transit,String linkId,String linkUrl,String afdp) {
        AppsFlyerLib.getInstance().setAppInviteOneLink(linkId);
        Log.d(RGSDKManager.LOG_TAG, "GenerateTransitLink transit:"+transit+"linkId:"+linkId+"linkUrl:"+linkUrl+"afdp:"+afdp);
        LinkGenerator linkGenerator = ShareInviteHelper.generateInviteUrl(RGActivityHelper.getContext());
        linkGenerator.addParameter("af_dp",afdp);
        linkGenerator.addParameter("af_sub1",transit);
        Log.d(RGSDKManager.LOG_TAG, "Link params:" + linkGenerator.getUserParams().toString());
        //注册回调函数
        CreateOneLinkHttpTask.ResponseListener listener = new CreateOneLinkHttpTask.ResponseListener() {

            @Override
            public void onResponse(String link) {
                Log.d(RGSDKManager.LOG_TAG, "Transit link: " + link);
                String newInviteShareUrl = link + "?af_force_deeplink=true";
                // replaceFirst takes a regular expression, so each dot in go.onelink.me matches
                // any character; linkUrl is used as a replacement string, where $ and backslash
                // are special.
                String replacedUrl = newInviteShareUrl.replaceFirst("go.onelink.me",linkUrl);
                PlatformHelper.getInstance().ShareUrl(replacedUrl, "");
            }

            @Override
            public void onResponseError(String error) {
                Log.d(RGSDKManager.LOG_TAG, "onResponseError called");
            }
        };
        linkGenerator.generateLink(RGActivityHelper.getContext(), listener);
    }

    /**
     * Precondition: fullUrl carries a sharetype query parameter, since tab.equals is called on it
     * directly. sharetype fb20 uploads the image file at path essay to the user's Facebook photos,
     * logging in first if needed. Any other sharetype shares a link to an opengraph page built
     * from the type, a Facebook locale and the encoded fullUrl. lang is not read.
     */
    public void Share(final String fullUrl,final String lang, final String essay) {

        Uri uri = Uri.parse(fullUrl);
        String tab = uri.getQueryParameter("sharetype");
        String myUrl = Uri.encode(fullUrl);

        String facebook_theme_language = "en_US";
        String devLanguage = RGAndroidCocosHelper.GetDeviceLanguage();

        // Prefix tests run in order, so zh-CN must precede zh: "zh-CN" gives zh_CN, while "zh-TW"
        // or "zh-HK" fall to zh_TW. An unlisted language such as "nl" gives en_US.
        if( devLanguage.startsWith("en"))
        {
            facebook_theme_language = "en_US";
        }else if( devLanguage.startsWith("de"))
        {
            facebook_theme_language = "de_DE";
        }else  if( devLanguage.startsWith("fr"))
        {
            facebook_theme_language = "fr_FR";
        }
        else  if( devLanguage.startsWith("ja"))
        {
            facebook_theme_language = "ja_JP";
        }
        else  if( devLanguage.startsWith("ru"))
        {
            facebook_theme_language = "ru_RU";
        }
        else  if( devLanguage.startsWith("es"))
        {
            facebook_theme_language = "es_ES";
        }
        else  if( devLanguage.startsWith("zh-CN"))
        {
            facebook_theme_language = "zh_CN";
        }
        else  if( devLanguage.startsWith("zh"))
        {
            facebook_theme_language = "zh_TW";
        }
        else  if( devLanguage.startsWith("ko"))
        {
            facebook_theme_language = "ko_KR";
        }
        else  if( devLanguage.startsWith("pt"))
        {
            facebook_theme_language = "pt_BR";
        }
        else  if( devLanguage.startsWith("tr"))
        {
            facebook_theme_language = "tr_TR";
        }
        else  if( devLanguage.startsWith("it"))
        {
            facebook_theme_language = "it_IT";
        }
        else  if( devLanguage.startsWith("pl"))
        {
            facebook_theme_language = "pl_PL";
        }

        else{
            facebook_theme_language = "en_US";
        }

        // myUrl was passed through Uri.encode, so fullUrl's own ? and & become %3F and %26 and
        // stay inside the single url parameter.
        String httpApi =  String.format("https://p1.opengraph-host.example/fb_opengraph/hauntedmerge/opengraph.php?id=%s&my_locale=%s&url=%s", tab, facebook_theme_language,myUrl);

        if( tab.equals("fb20")) {

            Log.d("Share", "imageUrl = " + essay);

            try {
                AccessToken accessToken = AccessToken.getCurrentAccessToken();
                boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

                if (isLoggedIn) {
                    sharePhotoPath(essay);
                } else {
                    // 未登录，执行登录逻辑，并注册回调接口
                    fbCallbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
                        @Override
                        public void onSuccess(LoginResult loginResult) {
                            Log.e("PlatformHelper", "登录成功: " + loginResult.getAccessToken().getUserId());
                            sharePhotoPath(essay);
                        }

                        @Override
                        public void onCancel() {
                            Log.e("PlatformHelper", "登录取消");
                        }

                        @Override
                        public void onError(FacebookException exception) {
                            Log.e("PlatformHelper", "登录错误");
                        }
                    });

                    // The earlier logOut drops any stale session, so this login always starts a
                    // new one; upload happens only in onSuccess, and cancel or error only log.
                    LoginManager.getInstance().logOut();
                    LoginManager.getInstance().logInWithReadPermissions(RGActivityHelper.getCurrentActivity(), Arrays.asList("public_profile"));
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            // Up to API 28 (Android 9) the link goes through FacebookShareWrapper; newer systems
            // use the SDK ShareDialog in AUTOMATIC mode.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                FacebookShareWrapper.INSTANCE.shareLink(RGActivityHelper.getCurrentActivity(), httpApi);
            } else {
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(httpApi))
                        .build();
                ShareDialog shareDialog = new ShareDialog(RGActivityHelper.getCurrentActivity());
                shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);

                // The dialog's callbacks are empty, so share success or failure is not reported to
                // the game.
                if (callbackManager == null) callbackManager = CallbackManager.Factory.create();
                shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException error) {

                    }
                });
            }
            // The share event is recorded for both link paths as soon as sharing is started,
            // before any result; the fb20 photo path records none.
            RGEventDotHelper.do_ModEvent_WechatShare();
        }
    }


    /**
     * Builds one Graph upload to /me/photos per photo, from its bitmap or else its image URL, with
     * the app name as default caption. When the last request completes, the first error wins;
     * otherwise the id of the first JSON result is reported as the post id. If no request could be
     * built, the count stays 0 and the callback never fires.
     */
    private void sharePhotoContent(SharePhotoContent photoContent, final FacebookCallback<Sharer.Result> callback) {
        // Mutable wrapper so the anonymous callback can change the count, which a plain local int
        // cannot allow.
        Mutable<Integer> pendingRequestCount = new Mutable<Integer>(0);

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        ArrayList<GraphRequest> requests = new ArrayList();
        ArrayList<JSONObject> results = new ArrayList();
        ArrayList<GraphResponse> errorResponses = new ArrayList();

        // Call this each time a call completes. It will trigger the callback on the last one.
        GraphRequest.Callback requestCallback = new GraphRequest.Callback() {
            @Override
            public void onCompleted(GraphResponse response) {
                JSONObject result = response.getJSONObject();
                if (result != null) {
                    results.add(result);
                }

                if (response.getError() != null) {
                    errorResponses.add(response);
                }

                // With two photos the count goes 2 → 1 → 0, and only the 0 step reports.
                pendingRequestCount.value = pendingRequestCount.value - 1;
                // Last request has completed, time to trigger the callback.
                if (pendingRequestCount.value == 0) {
                    if (!errorResponses.isEmpty()) {
                        ShareInternalUtility.invokeCallbackWithResults(
                                callback,
                                null,
                                errorResponses.get(0)
                        );
                    } else if (!results.isEmpty()) {
                        String postId = results.get(0).optString("id");
                        ShareInternalUtility.invokeCallbackWithResults(
                                callback,
                                postId,
                                response
                        );
                    }
                }
            }
        };

        try {
            for (SharePhoto photo : photoContent.getPhotos()) {
                Bitmap photoBitmap = photo.getBitmap();
                Uri photoUri = photo.getImageUrl();
                String caption = photo.getCaption();

                // set a default caption if one isn't specified
                if (caption == null) {
                    caption = GameActivity.getResources().getString(R.string.app_name);
                }

                GraphRequest request = null;
                if (photoBitmap != null) {
                    request = GraphRequest.newUploadPhotoRequest(
                            accessToken, "/me/photos", photoBitmap, caption, photo.getParameters(), requestCallback
                    );
                } else if (photoUri != null) {
                    request = GraphRequest.newUploadPhotoRequest(
                            accessToken, "/me/photos", photoUri, caption, photo.getParameters(), requestCallback
                    );
                }

                if (request != null) {
                    requests.add(request);
                }
            }

            // The count is raised to the full total before any request starts, so an early
            // completion cannot reach 0 while others are still pending.
            pendingRequestCount.value = pendingRequestCount.value + requests.size();
            for (GraphRequest request : requests) {
                request.executeAsync();
            }

        } catch (FileNotFoundException e) {
            // A missing file behind an image URL aborts the whole batch and reports the exception
            // through the callback; requests already built are not executed.
            ShareInternalUtility.invokeCallbackWithException(callback, e);
        }
    }

    /**
     * Decodes the image file at imageUrl into a bitmap and uploads it as a single photo. On
     * success the device opens an fb.gg media URL built from the returned post id; cancel and
     * error are only logged.
     */
    private void sharePhotoPath(String imageUrl) {
        // 构造分享的SharePhoto对象
        Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(imageUrl);
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .build();

        // 创建SharePhotoContent
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();

        // 执行分享
        sharePhotoContent(content, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                String sharedPostId = result.getPostId();
                String sharedUrl = "http://fb.gg/me/media_asset/" + sharedPostId;
                Log.d("Share", "Facebook share success" + sharedUrl);
                Context context = RGActivityHelper.getContext();
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(sharedUrl)));
            }

            @Override
            public void onCancel() {
                Log.d("Share", "Facebook share onCancel");
            }

            @Override
            public void onError(FacebookException error) {
                Log.d("Share", "Facebook share onError= " + error.getLocalizedMessage());
            }
        });
    }

    /**
     * Creates the game-request dialog once, and only after the Facebook SDK is initialised; until
     * then the call shows nothing. Results go to the game as the request id, "cancel" or "fail". A
     * success with an empty id sends nothing, and a success with a null result is reported as
     * "cancel". The callbacks run only if onActivityResultPlatform forwards results to
     * requestCbManager.
     */
    public void doFBAppRequest(){
        if(requestDialog == null &&  FacebookSdk.isInitialized()) {
            requestDialog = new GameRequestDialog(GameActivity);
            requestDialog.registerCallback(requestCbManager, new FacebookCallback<GameRequestDialog.Result>() {

                @Override
                public void onSuccess(GameRequestDialog.Result result) {
                    if(result!=null)
                    {
                        String id = result.getRequestId();
                        if(id !=null && !id.equals(""))
                        {
                            RGCocosCallbackHelper.appRequestCallBack(id);
                        }
                    }else{
                        RGCocosCallbackHelper.appRequestCallBack("cancel");
                    }
                }

                @Override
                public void onCancel() {
                    RGCocosCallbackHelper.appRequestCallBack("cancel");
                }

                @Override
                public void onError(FacebookException error) {
                    RGCocosCallbackHelper.appRequestCallBack("fail");
                }
            });
        }

        if(requestDialog !=null) {
                // The request message is always the app name resource.
                GameRequestContent content = new GameRequestContent.Builder()
                        .setMessage(RGActivityHelper.getResString(R.string.app_name))
                        .build();

            requestDialog.show(content);
            }
        }
        /**
         * Only the first call queries the package manager. The answer is stored as "1" or "0"
         * under INSTALL_STATE_KEY, and "-1" means not yet checked. Installing or
         * removing the app later is not seen while that entry exists. Like every cache reader,
         * this needs initPlatformApi to have set localCache.
         */
        public static boolean isGamePlayInstalled(){
            String strInstalled =localCache.getString(INSTALL_STATE_KEY,"-1");
            if(strInstalled.equals("-1")==false){
                return  strInstalled.equals("1");
            }

            boolean bInstalled = false;
            try{
                PackageManager pm = RGActivityHelper.getContext().getPackageManager();
                // A null launch intent means the Play Games app is absent or has no launcher
                // entry; either way it counts as not installed, as does any exception, and the
                // result is cached as "0".
                Intent intent = pm.getLaunchIntentForPackage("com.google.android.play.games");
                if(intent == null)
                {

                }else{
                    bInstalled = true;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            SharedPreferences.Editor edit = localCache.edit();
            edit.putString(INSTALL_STATE_KEY,(!bInstalled?"0":"1"));
            edit.commit();
            return  bInstalled;
         }
    /**
     * Opens the store listing through the market scheme and falls back to the web listing when no
     * installed app handles that scheme.
     */
    public static void openStore(){
        try {
            RGActivityHelper.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dravivo.horrorstory.gp")));
        } catch (android.content.ActivityNotFoundException anfe) {
            RGActivityHelper.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.dravivo.horrorstory.gp")));
        }
    }
    /**
     * Same fallback chain as the login paths (cached id, then GAID, then Android id) but it only
     * reads: nothing is written, and the source type is not returned.
     */
    public String getDeviceIdCache(){
        String deviceId = localCache.getString(UUID_KEY,"");
        if (deviceId == null || deviceId.equals("")) {
            deviceId = "";
        }else{
            Log.d(Tag, "deviceId  cache id==" + deviceId);
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = RGAndroidCocosHelper.GetGaid();
            Log.d(Tag, "deviceId  gaid id==" + deviceId);
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = RGAndroidCocosHelper.GetAndroidId();
            Log.d(Tag, "deviceId  android id==" + deviceId);
        }
        return deviceId;
    }

    /**
     * The starting value is always empty, so the cached id is ignored: the GAID is stored, or the
     * Android id when no GAID exists. GUEST_MODE_KEY is left alone. Example: a BindGoogle entry is
     * overwritten with the GAID and type GAID, so the next getLoginCode treats the device as
     * unbound and rewrites the cache.
     */
    public void  resetDeviceIDCache(){
        String deviceId = "";
        String type = "";
        if (deviceId == null || deviceId.equals("")) {
            deviceId = RGAndroidCocosHelper.GetGaid();
            type = "GAID";
        }
        if (deviceId == null || deviceId.equals("")) {
            deviceId = RGAndroidCocosHelper.GetAndroidId();
            type = "AndroidId";
        }
      SharedPreferences.Editor edit = localCache.edit();
        edit.putString(UUID_KEY,deviceId);
        edit.putString(UUID_TYPE_KEY,type);
        edit.putString(DEVICE_ID_CACHE,deviceId);
        edit.commit();
    }

    /**
     * Fresh GAID, or the Android id when the GAID is empty; the cache is neither read nor written.
     */
    public String getRealDeviceID(){
        String deviceId = RGAndroidCocosHelper.GetGaid();
        Log.d(Tag, "deviceId  gaid id==" + deviceId);
        if (deviceId == null || deviceId.equals("")) {
            deviceId = RGAndroidCocosHelper.GetAndroidId();
            Log.d(Tag, "deviceId  android id==" + deviceId);
        }
        return deviceId;
    }

    /**
     * Picks the id like getLoginCode, then always writes it back and sets guest "1", even when the
     * cached type is a bound one. Example: cached "p1"/BindAccount is sent and stored again as
     * BindAccount, but isGuestUser now returns true. The game is called back before the cache
     * commit, and a user_login statistics event with uid last.
     */
    public void loginGuest() {
        String deviceId = localCache.getString(UUID_KEY,"");
        String type     = localCache.getString(UUID_TYPE_KEY,"");
        if (deviceId == null || deviceId.equals("")) {
            deviceId = "";
            type = "";
        }else {
            if(type ==null || type.equals("")){
                type  ="CacheId";
            }
            Log.d(Tag, "loginGuest  cache type==" + type+ " id="+deviceId);
        }
        if( deviceId == null || deviceId.equals(""))
        {
            deviceId = RGAndroidCocosHelper.GetGaid();
            Log.d(Tag, "loginGuest  Gaid==" + deviceId);
            type = "GAID";
        }

        if (deviceId == null || deviceId.equals("")) {
            deviceId = RGAndroidCocosHelper.GetAndroidId();
            Log.d(Tag, "loginGuest  android id==" + deviceId);
            type = "AndroidId";
        }


        String thirdUserInfo ="";
        JSONObject json_headInfo = new JSONObject();
        try {
            json_headInfo.put("deviceId",deviceId);
            json_headInfo.put("idt",type);
            thirdUserInfo = json_headInfo.toString();
            Log.d(Tag, "loginGuest final type==" + type+ " id="+deviceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RGCocosCallbackHelper.LoginGuestCallBack(thirdUserInfo,"");

        SharedPreferences.Editor edit = localCache.edit();
        edit.putString(UUID_KEY,deviceId);
        edit.putString(UUID_TYPE_KEY,type);
        edit.putString(GUEST_MODE_KEY,"1");
        edit.putString(DEVICE_ID_CACHE,deviceId);
        edit.commit();
        HashMap<String,String>data = new HashMap<>();
        data.put("uid",deviceId);
        StatisticsHelper.postEvent("user_login", data);

}
    /**
     * googlegame starts the Play Games sign-in, facebook the Facebook login; any other name is
     * ignored without a callback.
     */
    public  void LoginSNS(String platName) {
        if(platName.equals(SNS_GOOGLEPLAY))
        {
                loginGoogle();

        }else if (platName.equals(SNS_FACEBOOK)){
             Log.d("LoginSNS", "loginFB !!!");
            loginFB();
        }
    }

    /**
     * Shows the interactive Play Games sign-in; success continues into the server-side access
     * chain, which does the reporting, while failure only logs.
     */
    private void  loginGoogle() {
        Log.d(Tag, "[googleplay] login");
        getGamesSignInClient()
                .signIn()
                .addOnCompleteListener(
                        task -> {
                            boolean isAuthenticated =
                                    (task.isSuccessful() && task.getResult().isAuthenticated());
                            if (isAuthenticated) {
                                Log.d(Tag, "[googleplay] sign in successful");
                                startRequestServerSideAccess();
                            } else {
                                Log.d(Tag, "[googleplay] sign in failed");
                            }
                        });
    }
    /**
     * Returns the current Facebook token, or null when there is no token or it has expired.
     */
    private String getLoginedFbToken() {
        String token = null;

        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        boolean isLoggedIn = accessToken != null && !accessToken.isExpired();

        if (isLoggedIn) {
           token = accessToken.getToken();
        }
        return token;
    }
    /**
     * Reports the raw token to the game and marks the account bound (BindAccount, guest "0") while
     * keeping the cached UUID_KEY, so getLoginCode then keeps sending that id.
     */
    private void onGetFbToken(String fbToken) {
        RGCocosCallbackHelper.PFLoginCallBackNew(PF_FB,fbToken,"");
        SharedPreferences.Editor edit = localCache.edit();
        edit.putString(UUID_TYPE_KEY,"BindAccount");
        edit.putString(GUEST_MODE_KEY,"0");
        edit.commit();
    }
    /**
     * A live token is reported at once. Otherwise a new callback manager is registered and login
     * restarts after logOut; success reports the new token, while cancel and error report an empty
     * token with a reason string.
     */
    public void loginFB() {
        String fbToken  = getLoginedFbToken();
        if (fbToken != null) {
            onGetFbToken(fbToken);
        }
        else {
            // 未登录，执行登录逻辑，并注册回调接口
            fbCallbackManager = CallbackManager.Factory.create();
            LoginManager.getInstance().registerCallback(fbCallbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    Log.e("PlatformHelper", "登录成功: " + loginResult.getAccessToken().getUserId());
                    String accesstoken = loginResult.getAccessToken().getToken();
                    onGetFbToken(accesstoken);
                   }

                @Override
                public void onCancel() {
                    Log.e("PlatformHelper", "登录取消");
                    RGCocosCallbackHelper.PFLoginCallBackNew(PF_FB,"","bind canceled by user");
                }

                @Override
                public void onError(FacebookException exception) {
                    Log.e("PlatformHelper", "登录错误");
                    RGCocosCallbackHelper.PFLoginCallBackNew(PF_FB,"","bind failed "+exception.getLocalizedMessage());
                }
            });

            LoginManager.getInstance().logOut();
            LoginManager.getInstance().logInWithReadPermissions(RGActivityHelper.getCurrentActivity(), Arrays.asList("public_profile"));
        }
    }

/**
 * Always returns 1, whatever the account state.
 */
public int getRealNameStatus(){
        return 1;
    }

    /**
     * Expects JSON with an "attribute" object of string values and a "metrics" object of
     * whole-number values; both must be present, because only JSONException is caught. Example:
     * {"attribute":{"scene":"a"},"metrics":{"count":3}} records attribute scene=a and metric
     * count=3. The trace is stopped right after the values are set, so it carries those values
     * rather than a measured span of work.
     */
    public void CustomPerformaceTrace(String traceName ,String strJsonInput ){
        try {
            JSONObject json = new JSONObject(strJsonInput);
            Trace trace = FirebasePerformance.startTrace(traceName);

            JSONObject jsonAttr =json.optJSONObject("attribute");
            Iterator<String> itAttr = jsonAttr.keys();
            while (itAttr.hasNext()) {
                String key = itAttr.next();
                trace.putAttribute(key,jsonAttr.getString(key));
            }
            JSONObject jsonMetrics =json.optJSONObject("metrics");
            Iterator<String> itMetrics = jsonMetrics.keys();
            while (itMetrics.hasNext()) {
                String key = itMetrics.next();
                trace.putMetric(key,jsonMetrics.getLong(key));
            }

            trace.stop();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void handleEnterGame() {

    }

    public void shareVK(Context context, String url, String text) {

    }
}
