/*
 * Tests the bridge's AppsFlyer paths: conversion data sent to JS URL-encoded, share and transit
 * links opened through the system chooser, deep-link results handled by the listener the app
 * registered, the customer user id set when user info is uploaded, and the stored deep link value.
 * Links are checked by parsing the shared text as a Uri. The listener and customerUserId are read
 * from the AppsFlyerLib instance by reflection.
 */
package com.velvatro;

import android.content.Intent;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.deeplink.DeepLink;
import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;
import com.cocos.helper.RGAndroidCocosHelper;
import com.velvatro.helper.StatisticsHelper;
import com.velvatro.utils.CommonUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.net.URLDecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** AppsFlyer attribution, share and transit links, and the deep link value the game reads. */
public class AttributionTest extends AppTestBase {

    /** The text shared through the chooser the last call opened. */
    private String sharedText() {
        // Takes the next started activity, so it must follow exactly one share call. The chooser
        // wraps the send intent in EXTRA_INTENT.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void conversionDataReachesJsUrlEncoded() throws Exception {
        // Starts with an empty transit string, so the empty value checked below comes from this
        // run.
        RGAndroidCocosHelper.AFTransitStr = "";
        // AppsFlyer waits for the game's ids before it starts.
        RGAndroidCocosHelper.LaunchOver("u1", "d1");
        settle();
        RGAndroidCocosHelper.rg_getAFConversionData();
        settle();
        String head = "window.AppNativeJSCallback.js_getAFConversionData(\"android\" ,\"";
        String encoded = null;
        for (String script : js()) {
            // Keeps the payload of the last script with this head, with the closing quote,
            // parenthesis and semicolon cut off. If no script matches, encoded stays null and the
            // decode below throws.
            if (script.startsWith(head)) {
                encoded = script.substring(head.length(), script.length() - "\");".length());
            }
        }
        // The decoded payload is a JSON object of conversion fields.
        JSONObject data = new JSONObject(URLDecoder.decode(encoded, "UTF-8"));
        assertEquals("Organic", data.getString("af_status"));
        // An organic install carries no transit string.
        assertEquals("", RGAndroidCocosHelper.GetAFTransitStr());

        String id = RGAndroidCocosHelper.GetAppsflyerDeviceId();
        assertFalse(id.isEmpty());
        // The id is not empty, and a second call returns the same value.
        assertEquals(id, RGAndroidCocosHelper.GetAppsflyerDeviceId());
    }

    @Test
    public void shareLinkCarriesTheUuid() {
        // The uuid is expected twice in the shared link: as deep_link_value and as af_sub2.
        RGAndroidCocosHelper.appsFlyersShare("uuid-1");
        settle();
        String text = sharedText();
        Uri link = Uri.parse(text);
        assertEquals("go.onelink.me", link.getHost());
        assertEquals("/XlYo", link.getPath());
        assertEquals("uuid-1", link.getQueryParameter("deep_link_value"));
        assertTrue(text.contains("af_sub2=uuid-1"));
        assertTrue(text.endsWith("?af_force_deeplink=true"));
    }

    @Test
    public void transitLinkGoesToTheGivenHost() {
        // The arguments are the transit string, the link path, the host and the af_dp deep link,
        // and the host is used as given.
        RGAndroidCocosHelper.appsFlyerTransit("transit-9", "Ab12", "share.example.com", "game://camp");
        settle();
        String text = sharedText();
        Uri link = Uri.parse(text);
        assertEquals("share.example.com", link.getHost());
        assertEquals("/Ab12", link.getPath());
        assertEquals("game://camp", link.getQueryParameter("af_dp"));
        assertTrue(text.contains("af_sub1=transit-9"));
        assertTrue(text.endsWith("?af_force_deeplink=true"));
    }

    @Test
    public void deepLinkWithoutAValueKeepsTheUuidAndTakesItsSub1() throws Exception {
        RGAndroidCocosHelper.clearAFDeepValue();
        // Uses the listener the app registered with AppsFlyer, so results go through the app's own
        // handling. It runs on the test thread, which is why no settle is needed.
        DeepLinkListener listener = ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "deepLinkListener");
        // The first result carries only a value and the second only af_sub1. The second must not
        // wipe the uuid that the first stored.
        listener.onDeepLinking(new DeepLinkResult(new DeepLink(new JSONObject().put("deep_link_value", "uuid-3")), null));
        listener.onDeepLinking(new DeepLinkResult(new DeepLink(new JSONObject().put("af_sub1", "transit-3")), null));
        assertEquals("uuid-3", RGAndroidCocosHelper.GetAFShareUuid());
        assertEquals("transit-3", RGAndroidCocosHelper.GetAFTransitStr());
        assertTrue(js().contains("window.AppNativeJSCallback.js_PostBIDeepLink(3,'uuid-3');"));
    }

    @Test
    public void gameStartWithoutADistinctIdLeavesTheCustomerIdToEnterServer() {
        // Starts with no StatisticsHelper user id, so only the ids given in this test are in play.
        ReflectionHelpers.setStaticField(StatisticsHelper.class, "mUserId", null);
        RGAndroidCocosHelper.LaunchOver("u5", "");
        RGAndroidCocosHelper.UploadUserInfo("u5", "Ann", "s1", "role-5", 3, "0", 1, "");
        // With an empty distinct id, the role id passed to UploadUserInfo becomes the AppsFlyer
        // customer user id.
        assertEquals("role-5", ReflectionHelpers.getField(AppsFlyerLib.getInstance(), "customerUserId"));
    }

    @Test
    public void afDeepLinkValueIsKeptUntilCleared() {
        // A deep link value stored on an earlier launch; the field of this one is empty.
        RGAndroidCocosHelper.clearAFDeepValue();
        CommonUtil.saveAFDeepValue(activity, "uuid-7");
        // GetAFShareUuid falls back to the stored value while the current field is empty, and
        // clearAFDeepValue removes the stored value as well.
        assertEquals("uuid-7", RGAndroidCocosHelper.GetAFShareUuid());
        RGAndroidCocosHelper.clearAFDeepValue();
        assertEquals("", RGAndroidCocosHelper.GetAFShareUuid());
    }
}
