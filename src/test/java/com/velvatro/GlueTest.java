/*
 * Exercises the glue in RGAndroidCocosHelper from an activity started on a VIEW intent that
 * carries LINK. Each test calls a static bridge method, usually runs settle(), and then reads the
 * effects back. It checks the WB_CACHE preferences, the scripts returned by js(), the AppsFlyer
 * and Firebase event lists, the latest Robolectric dialog and the children of the activity's
 * content view. The helpers cache(), last(), count() and launchImage() only read that state, and
 * the tests assert on it.
 */
package com.velvatro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.cocos.helper.RGAndroidCocosHelper;
import com.dravivo.horrorstory.gp.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The project's glue between the bridge and the helpers: deep link keeping, game data sync, the
 * head picture re-send, analytics hand-on, the leave-game confirmation and the launch image.
 */
public class GlueTest extends AppTestBase {
    /**
     * Deep link handed to the activity by launchIntent(). Tests compare it verbatim, so its exact
     * text is built into the expected JS call.
     */
    private static final String LINK = "https://game.example/invite?code=42";
    /**
     * Prefix of the scripts sent to the game. Expected scripts are built as JS plus the function
     * name and arguments, and are compared as whole strings.
     */
    private static final String JS = "window.AppNativeJSCallback.";

    /**
     * Replaces the base class's launch intent so the activity starts as if opened from LINK, which
     * is what gives the first test a deep link to check.
     */
    @Override
    protected Intent launchIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
    }

    /**
     * The same WB_CACHE preferences file the helper writes, so tests check what was persisted and
     * not only what sits in static fields.
     */
    private SharedPreferences cache() {
        return activity.getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE);
    }

    /**
     * Most recent entry of a recorded list. It throws IndexOutOfBoundsException on an empty list,
     * so a test that expected an event fails here.
     */
    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    /**
     * Counts exact whole-string matches among the recorded scripts. A call sent twice gives 2, and
     * one with different arguments gives 0; tests use it to prove a script was sent once.
     */
    private int count(String script) {
        int n = 0;
        for (String s : js()) {
            if (s.equals(script)) n++;
        }
        return n;
    }

    @Test
    public void deepLinkIsReportedStoredReadBackAndCleared() {
        // The launch alone must have sent exactly one js_PostBIDeepLink call, carrying 2 and the
        // link in single quotes.
        assertEquals(1, count(JS + "js_PostBIDeepLink(2,'" + LINK + "');"));
        // The field goes; the stored copy answers.
        RGAndroidCocosHelper.DeepLink = "";
        // With the field now empty, a result equal to LINK can only come from the copy stored when
        // the link was reported.
        assertEquals(LINK, RGAndroidCocosHelper.GetDeepLinkData());

        // Clearing must remove the stored copy too, or GetDeepLinkData would fall back to LINK
        // again.
        RGAndroidCocosHelper.clearDeepLinkData();
        assertEquals("", RGAndroidCocosHelper.GetDeepLinkData());
    }

    @Test
    public void syncGameDataStoresRoleAndRegTimeAndSetsTheUser() {
        // The four-argument form also carries a registration time, which is stored in the cache as
        // the same string.
        RGAndroidCocosHelper.SyncGameData("p1", "Ann", "3", "1700000000");
        settle();
        // Login has finished: the launch image no longer hides the game.
        assertEquals(null, launchImage());
        // Both values are persisted under WB_PLAYER_ROLE_*, and the role id also becomes the
        // Firebase user id.
        assertEquals("p1", cache().getString("WB_PLAYER_ROLE_ID", ""));
        assertEquals("1700000000", cache().getString("WB_PLAYER_ROLE_REGTIME", ""));
        assertEquals("p1", FirebaseAnalytics.getInstance(activity).userId);

        // The three-argument form changes the role id to p2 but leaves the stored registration
        // time from the first call untouched.
        RGAndroidCocosHelper.SyncGameData("p2", "Ann", "3");
        assertEquals("p2", cache().getString("WB_PLAYER_ROLE_ID", ""));
        assertEquals("1700000000", cache().getString("WB_PLAYER_ROLE_REGTIME", ""));

        // Logout clears the Firebase user id that SyncGameData set.
        RGAndroidCocosHelper.UserLogout();
        assertEquals(null, FirebaseAnalytics.getInstance(activity).userId);
    }

    @Test
    public void uploadUserInfoEntersTheServerAndResendsTheCachedHeadOnce() {
        // Seeds a cached head picture path. commit() writes synchronously, so the entry is in
        // place before the bridge reads it.
        cache().edit().putString("LOCAL_HEADIMG_CACHE", "/data/head.png").commit();
        // Called twice with the same arguments, yet only one re-send is expected below, with the
        // entry emptied, so the second call has nothing to send.
        RGAndroidCocosHelper.UploadUserInfo("u1", "Ann", "s1", "r1", 5, "2", 3, "");
        RGAndroidCocosHelper.UploadUserInfo("u1", "Ann", "s1", "r1", 5, "2", 3, "");
        settle();

        assertEquals(1, count(JS + "js_reUploadHeadPic('/data/head.png');"));
        // The default "x" tells a stored empty string apart from a removed key, so this asserts
        // the entry is still present but empty.
        assertEquals("", cache().getString("LOCAL_HEADIMG_CACHE", "x"));
        // Entering the server also logs app_launch to AppsFlyer. Only the start of the event is
        // checked, leaving the device id value open.
        assertTrue(last(AppsFlyerLib.EVENTS).startsWith("app_launch {local_deviceid="));
    }

    @Test
    public void sdkEventsReachAnalyticsWithTheirValue() {
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(activity);
        // The value reaches Firebase as the string "25" in the event params and Crashlytics as the
        // integer key 25.
        RGAndroidCocosHelper.PostValuedSDKEvent("earned_vc", "25");
        assertEquals("earned_vc", last(analytics.events));
        assertEquals("25", last(analytics.eventParams).getString("value"));
        assertEquals(25, FirebaseCrashlytics.getInstance().customKeys.get("value"));

        // Without a value, both receive zero: "0" in the params and 0 as the custom key.
        RGAndroidCocosHelper.PostSDKEvent("spend_vc");
        assertEquals("0", last(analytics.eventParams).getString("value"));
        assertEquals(0, FirebaseCrashlytics.getInstance().customKeys.get("value"));
    }

    @Test
    public void levelUpReachesAppsFlyerAndFirebase() {
        // One level-up sends two AppsFlyer events in this order: af_level_achieved_all with
        // af_level=10, then af_level_achieved_10 with no parameters. It also sends Firebase
        // level_up with LEVEL set to 10.
        RGAndroidCocosHelper.PostLVUPEvent(10);
        assertTrue(AppsFlyerLib.EVENTS.contains("af_level_achieved_all {af_level=10}"));
        assertEquals("af_level_achieved_10 {}", last(AppsFlyerLib.EVENTS));
        Bundle params = last(FirebaseAnalytics.getInstance(activity).eventParams);
        assertEquals("level_up", last(FirebaseAnalytics.getInstance(activity).events));
        assertEquals(10, params.getInt(FirebaseAnalytics.Param.LEVEL));

        // Level 11 ends with the shared event, so no af_level_achieved_11 follows it. The
        // per-level event is sent only for some levels, 10 among them.
        RGAndroidCocosHelper.PostLVUPEvent(11);
        assertEquals("af_level_achieved_all {af_level=11}", last(AppsFlyerLib.EVENTS));
    }

    @Test
    public void gameOverAsksOnceAndEachButtonDoesItsPart() {
        // The first call returns true and posts the dialog. The second, made before settle() shows
        // it, returns false.
        assertTrue(RGAndroidCocosHelper.GameOver());
        // Asked again while the question is up: not asked twice.
        assertFalse(RGAndroidCocosHelper.GameOver());
        settle();
        // ShadowDialog tracks the most recently shown dialog, which here is the one GameOver
        // posted.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        // exitBtn1 only dismisses: the dialog closes and the activity is not finishing.
        dialog.findViewById(R.id.exitBtn1).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        // Once the dialog is dismissed, GameOver may ask again.
        assertTrue(RGAndroidCocosHelper.GameOver());
        settle();
        Dialog second = ShadowDialog.getLatestDialog();
        // exitBtn0 closes the dialog and finishes the activity. After that, GameOver declines to
        // ask again.
        second.findViewById(R.id.exitBtn0).performClick();
        assertFalse(second.isShowing());
        assertTrue(activity.isFinishing());
        assertFalse(RGAndroidCocosHelper.GameOver());
    }

    /**
     * Returns the first ImageView found among the direct children of the content view, or null
     * once none is left. Nested views are not searched.
     */
    private ImageView launchImage() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof ImageView) return (ImageView) child;
        }
        return null;
    }

    @Test
    public void launchOverRemovesTheLaunchImage() {
        // The image is present right after launch, before the game reports that launching is over.
        assertNotNull(launchImage());
        RGAndroidCocosHelper.LaunchOver("u1", "d1");
        settle();
        assertEquals(null, launchImage());
    }
}
