/*
 * Exercises rewarded ads through the bridge: the channel and consent state after
 * callOnReadyToLogin, a played ad reporting revenue and completion to JS, a play with no callback,
 * a request made before ads are started that fails and then succeeds, and a debuggable build that
 * grants the reward without an ad. Before each test, the helper singletons and the bridge's
 * once-only flag are reset by reflection, so each test starts as a new process would.
 */
package com.velvatro;

import android.content.pm.ApplicationInfo;

import com.cocos.helper.RGAndroidCocosHelper;
import com.velvatro.helper.AdHelper;
import com.velvatro.helper.AdMobLovinHelper;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Rewarded ads through AppLovin MAX, and their consent. */
public class AdsTest extends AppTestBase {
    /**
     * Expected scripts, matched as whole strings, spacing and quoting included.
     */
    private static final String COMPLETE = "window.AppNativeJSCallback.js_FreeVidewResultCallback(\"android\" ,\"Complete\");";
    private static final String FAILED = "window.AppNativeJSCallback.js_FreeVidewResultCallback(\"android\" ,\"SeeVdFailed\");";

    @Before
    public void freshProcess() throws Exception {
        // The ad helpers and the bridge's once-only flag live as long as the process.
        setStatic(RGAndroidCocosHelper.class, "isFirstCallReadyLogin", true);
        // Nulling the singletons keeps an earlier test's ad state from carrying into this one.
        setStatic(AdMobLovinHelper.class, "_instance", null);
        setStatic(Class.forName("com.velvatro.helper.AdLovinHelper"), "_instance", null);
        clearJs();
    }

    /**
     * Sets a static field by reflection, private ones included; passing null clears it. An unknown
     * field name throws and fails the setup.
     */
    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    @Test
    public void adStartedAtReadyToLoginPlaysThroughAndReportsRevenue() {
        RGAndroidCocosHelper.callOnReadyToLogin();
        settle();
        assertEquals("applovin", RGAndroidCocosHelper.GetADChannel());
        assertFalse(RGAndroidCocosHelper.isGDPR());

        RGAndroidCocosHelper.rg_seeAdVideoWithAdType("applovin");
        settle();
        List<String> js = js();
        // Revenue is matched as the exact JSON text sent to JS, so key order and the zero revenue
        // are part of the check.
        assertTrue(js.contains("window.AppNativeJSCallback.js_logAdRevenueCallBack('{\"currency\":\"USD\",\"revenue\":0,"
                + "\"ad_unit\":\"defaultunit00000\",\"ad_type\":\"REWARDED\",\"network\":\"AppLovin\"}');"));
        assertTrue(js.contains(COMPLETE));
        assertFalse(js.contains(FAILED));

        // Only run to show that the consent flow can be opened after an ad without throwing;
        // nothing about it is asserted.
        RGAndroidCocosHelper.showAppLovinConsentFlow();
        settle();
    }

    @Test
    public void adPlayedWithoutACallbackPlaysThrough() {
        RGAndroidCocosHelper.callOnReadyToLogin();
        settle();
        // With a null callback, revenue is still logged but nothing reports completion to JS.
        AdHelper.getInstance().rg_doWatchAdMob("applovin", null);
        settle();
        assertTrue(js().toString().contains("js_logAdRevenueCallBack"));
        assertFalse(js().contains(COMPLETE));
    }

    @Test
    public void adAskedBeforeAdsStartFailsThenRecovers() {
        // No callOnReadyToLogin comes first here, so the request arrives before ads are started
        // and is expected to fail with a reported error.
        RGAndroidCocosHelper.rg_seeAdVideoWithAdType("applovin");
        settle();
        assertTrue(js().contains(FAILED));
        assertTrue(js().contains("window.AppNativeJSCallback.js_ReportError('rewarded Ad is null, is initializing: falsefalse');"));

        clearJs();
        // The failed first attempt doesn't block later ones: the same request now plays through to
        // Complete.
        RGAndroidCocosHelper.rg_seeAdVideoWithAdType("applovin");
        settle();
        assertTrue(js().contains(COMPLETE));
    }

    @Test
    public void debugBuildGrantsTheRewardWithoutAnAd() {
        // Marks the running app as debuggable. With that flag set, the request completes without
        // loading an ad, so no revenue is logged.
        activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        RGAndroidCocosHelper.rg_seeAdVideoWithAdType("applovin");
        settle();
        assertTrue(js().contains(COMPLETE));
        assertFalse(js().toString().contains("js_logAdRevenueCallBack"));
    }
}
