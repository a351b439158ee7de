/*
 * Covers guest and platform login through RGAndroidCocosHelper. It checks which device id a guest
 * login reports and how that id is cached in WB_CACHE, Facebook login with and without a current
 * access token, the platform code for bound and unbound accounts, and the head info stored on a
 * profile change. Before each test the GAID is blanked and an ANDROID_ID is planted, so each id
 * source can be switched on or off. After each test the GAID, token and profile are cleared again,
 * since they are process-wide statics.
 */
package com.velvatro;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.cocos.helper.RGAndroidCocosHelper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Profile;
import com.velvatro.helper.StatisticsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.Collections;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Guest and platform login, the device id cache and the Facebook head info. */
public class LoginTest extends AppTestBase {
    /**
     * Ends in js_, so expected strings only add the callback's name and arguments.
     */
    private static final String JS = "window.AppNativeJSCallback.js_";

    @Before
    public void noDeviceIdsYet() {
        settle();
        StatisticsHelper.GoogleAID = "";
        // GetAndroidId reads the id through Settings.System, where a device finds it moved to Secure.
        Settings.System.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "and-1");
        // Both logs are emptied so assertions see only what this test caused.
        AppsFlyerLib.EVENTS.clear();
        clearJs();
    }

    @After
    public void signOut() {
        StatisticsHelper.GoogleAID = "";
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private SharedPreferences cache() {
        return activity.getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE);
    }

    /**
     * Installs a current Facebook token for user-1 that expires an hour (3600000 ms) from now, so
     * it is unexpired for the test.
     */
    private static void signInFacebook(String token) {
        AccessToken.setCurrentAccessToken(new AccessToken(token, "app", "user-1", Collections.<String>emptyList(),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000L), null, null));
    }

    @Test
    public void guestLoginTakesCacheThenGaidThenAndroidId() {
        // With no cache and no GAID, the AndroidId is reported and labelled so in idt. The login
        // also logs user_login, marks a guest and caches and-1.
        RGAndroidCocosHelper.LoginGuest();
        settle();
        assertTrue(js().contains(JS + "LoginGuestCallBack('{\"deviceId\":\"and-1\",\"idt\":\"AndroidId\"}','');"));
        assertTrue(AppsFlyerLib.EVENTS.toString().contains("user_login"));
        assertTrue(RGAndroidCocosHelper.IsGuestUser());
        assertEquals("and-1", RGAndroidCocosHelper.GetDeviceIdCache());

        // Emptying the cache forces the source to be chosen afresh, and a GAID that is now set
        // wins over the AndroidId.
        cache().edit().clear().commit();
        StatisticsHelper.GoogleAID = "gaid-1";
        clearJs();
        RGAndroidCocosHelper.LoginGuest();
        settle();
        assertTrue(js().contains(JS + "LoginGuestCallBack('{\"deviceId\":\"gaid-1\",\"idt\":\"GAID\"}','');"));

        // A cached device_id with no stored type is reported as CacheId, ahead of both the GAID
        // and the AndroidId.
        cache().edit().putString("device_id", "old-7").remove("device_id_type").commit();
        clearJs();
        RGAndroidCocosHelper.LoginGuest();
        settle();
        assertTrue(js().contains(JS + "LoginGuestCallBack('{\"deviceId\":\"old-7\",\"idt\":\"CacheId\"}','');"));
    }

    @Test
    public void deviceIdResetIgnoresTheCache() {
        // The cached id is returned as is, while GetRealDeviceID reads the device. A reset
        // replaces the cache with the real id and records its type as AndroidId.
        cache().edit().putString("device_id", "old-7").commit();
        assertEquals("old-7", RGAndroidCocosHelper.GetDeviceIdCache());
        assertEquals("and-1", RGAndroidCocosHelper.GetRealDeviceID());
        RGAndroidCocosHelper.ResetDeviceIDCache();
        assertEquals("and-1", RGAndroidCocosHelper.GetDeviceIdCache());
        assertEquals("AndroidId", cache().getString("device_id_type", ""));
    }

    @Test
    public void facebookLoginCanceledWithoutTokenAndBindsWithOne() {
        // With no current token, the callback carries an empty token and the cancel message.
        RGAndroidCocosHelper.LoginSNSPF("facebook");
        settle();
        assertTrue(js().contains(JS + "PFLoginCallBackNew('facebook','','bind canceled by user');"));

        // Seeded as a guest with a device id and then given a token, the login passes tok-1 on and
        // drops guest mode.
        cache().edit().putString("device_id", "guest-3").putString("IS_GUEST_MODE", "1").commit();
        signInFacebook("tok-1");
        clearJs();
        RGAndroidCocosHelper.LoginSNSPF("facebook");
        settle();
        assertTrue(js().contains(JS + "PFLoginCallBackNew('facebook','tok-1','');"));
        assertFalse(RGAndroidCocosHelper.IsGuestUser());

        // A bound account keeps its device id when the game asks for the platform code.
        clearJs();
        RGAndroidCocosHelper.GetPFCode("googleplay");
        settle();
        assertTrue(js().contains(JS + "PFLoginCallBack('googleplay','{\"deviceId\":\"guest-3\",\"idt\":\"BindAccount\"}','');"));
        assertFalse(RGAndroidCocosHelper.IsGuestUser());

        // After logout the same call is canceled again, so logout has to clear the current token.
        RGAndroidCocosHelper.UserLogout();
        clearJs();
        RGAndroidCocosHelper.LoginSNSPF("facebook");
        settle();
        assertTrue(js().contains(JS + "PFLoginCallBackNew('facebook','','bind canceled by user');"));
    }

    @Test
    public void unboundPlatformCodeMarksAGuest() {
        // With no bound account, the platform code falls back to the device id and the user
        // becomes a guest.
        RGAndroidCocosHelper.GetPFCode("googleplay");
        settle();
        assertTrue(js().contains(JS + "PFLoginCallBack('googleplay','{\"deviceId\":\"and-1\",\"idt\":\"AndroidId\"}','');"));
        assertTrue(RGAndroidCocosHelper.IsGuestUser());
    }

    @Test
    public void googleSignInFailureTellsTheGameNothing() {
        // The contains check matches both PFLoginCallBack and PFLoginCallBackNew, so neither
        // callback may be sent.
        RGAndroidCocosHelper.LoginSNSPF("googlegame");
        settle();
        assertFalse(js().toString().contains("PFLoginCallBack"));
    }

    @Test
    public void profileTrackerStoresTheHeadInfoOnlyWithAToken() {
        // A profile change without a token stores nothing, so the head info stays empty.
        Profile.setCurrentProfile(new Profile("fb-42", "A", null, "B", "A B", null));
        assertEquals("", RGAndroidCocosHelper.GetFBGameHeadInfo());

        signInFacebook("tok-9");
        // With a token, the change notifies the game. It then stores JSON holding openid from the
        // new profile and accesstoken from the token.
        Profile.setCurrentProfile(new Profile("fb-43", "A", null, "B", "A B", null));
        settle();
        assertTrue(js().contains(JS + "SyncFacebookHeadInfo();"));
        assertEquals("{\"openid\":\"fb-43\",\"accesstoken\":\"tok-9\"}", RGAndroidCocosHelper.GetFBGameHeadInfo());
    }

    @Test
    public void loginChoicesFollowThePlatform() {
        // Platform switches as this build reports them: Facebook and Google login on, WeChat and
        // QQ off, guest login needed and realname status 1.
        assertTrue(RGAndroidCocosHelper.CanPFLogin("facebook"));
        assertTrue(RGAndroidCocosHelper.CanPFLogin("googlegame"));
        assertFalse(RGAndroidCocosHelper.CanWxLogin());
        assertFalse(RGAndroidCocosHelper.CanQQLogin());
        assertTrue(RGAndroidCocosHelper.needGuestLogin());
        assertEquals(1, RGAndroidCocosHelper.GetRealnameStatus());
    }
}
