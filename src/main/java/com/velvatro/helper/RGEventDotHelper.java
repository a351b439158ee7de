package com.velvatro.helper;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad and share analytics events, named as R.java's skip_adjust_event_rgwatchad* and
 * skip_adjust_event_rgwechatshare ids name them.
 */
public class RGEventDotHelper {

    public static void do_ModEvent_WechatShare() {
        StatisticsHelper.postEvent("rgwechatshare", new HashMap<String, String>());
    }

    // The player asked to see an ad.
    public static void do_MobEvent_ToSeeAd(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        StatisticsHelper.postEvent("rgwatchad_needToSee", params);
    }

    // An ad finished loading.
    public static void do_MobEvent_loadingAdFinish(String type) {
        Map<String, String> params = new HashMap<>();
        params.put("type", type);
        StatisticsHelper.postEvent("rgwatchad", params);
    }

    // result 0: watched to the reward, 1: closed before it.
    public static void do_MobEvent_SeeAdFinish(int result, String type) {
        Map<String, String> params = new HashMap<>();
        params.put("result", String.valueOf(result));
        params.put("type", type);
        StatisticsHelper.postEvent("rgwatchad_watchFinish", params);
    }
}
