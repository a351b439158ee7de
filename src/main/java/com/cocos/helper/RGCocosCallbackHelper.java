package com.cocos.helper;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * Tells the game's JS what native code has to report: each callback builds
 * window.AppNativeJSCallback.js_<Name>(...) and evaluates it on the engine's GL thread. String
 * arguments are put in single quotes as they are (the JSON that PayHelper sends pre-escapes its
 * inner quotes for this), numbers bare.
 */
public class RGCocosCallbackHelper {
    // Keeps a cropped head picture in "WB_CACHE" until the game has re-sent it.
    public static boolean useHeadImgCache = true;

    public static void callCocosCreatorFunc(final String script) {
        Cocos2dxActivity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    private static void callJS(String name, String args) {
        callCocosCreatorFunc("window.AppNativeJSCallback.js_" + name + "(" + args + ");");
    }

    private static String q(String value) {
        return "'" + value + "'";
    }

    public static void getDeviceIdCallback(String deviceId) {
        callJS("getDeviceIdCallback", q(deviceId));
    }

    /**
     * source: 1 deferred Facebook app link, 2 the launch intent's link, 3 AppsFlyer deep link.
     */
    public static void callPostBIDeepLink(int source, String deepLink) {
        callJS("PostBIDeepLink", source + "," + q(deepLink));
    }

    public static void PFLoginCallBack(String platform, String userInfo, String errMsg) {
        callJS("PFLoginCallBack", q(platform) + "," + q(userInfo) + "," + q(errMsg));
    }

    public static void PFLoginCallBackNew(String platform, String userInfo, String errMsg) {
        callJS("PFLoginCallBackNew", q(platform) + "," + q(userInfo) + "," + q(errMsg));
    }

    public static void LoginGuestCallBack(String userInfo, String errMsg) {
        callJS("LoginGuestCallBack", q(userInfo) + "," + q(errMsg));
    }

    /**
     * The head info itself is read by JS through GetFBGameHeadInfo.
     */
    public static void SyncFacebookHeadInfo() {
        callJS("SyncFacebookHeadInfo", "");
    }

    public static void appRequestCallBack(String requestId) {
        callJS("appRequestCallBack", q(requestId));
    }

    public static void PayCallBack(String result) {
        callJS("PayCallBack", q(result));
    }

    public static void resendGoodsListCallBack(String goodsList) {
        callJS("resendGoodsListCallBack", q(goodsList));
    }

    public static void checkNeedConsume(String orderIds) {
        callJS("checkNeedConsume", q(orderIds));
    }

    public static void hideWaitingAniView() {
        callJS("hideWaitingAniView", "");
    }

    public static void openGameMsgBox(String titleKey, String contentKey) {
        callJS("openGameMsgBox", q(titleKey) + "," + q(contentKey));
    }

    public static void ReportError(String msg) {
        callJS("ReportError", q(msg));
    }

    public static void logAdRevenueCallBack(String revenueInfo) {
        callJS("logAdRevenueCallBack", q(revenueInfo));
    }
}
