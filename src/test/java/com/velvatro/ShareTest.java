/*
 * Exercises the helper's sharing paths: Facebook link, photo and app-request dialogs captured in
 * the static SHOWN list, AppsFlyer events, intents for the chooser, mail, friend finder and social
 * pages, the clipboard, and the store page for reviews. The static records are cleared before each
 * test and the Facebook token dropped after, so one test's dialogs, events or sign-in never reach
 * the next.
 */
package com.velvatro;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.net.Uri;

import com.appsflyer.AppsFlyerLib;
import com.cocos.helper.RGAndroidCocosHelper;
import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.internal.FacebookDialogBase;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.model.ShareLinkContent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing to Facebook and other apps, and the social pages. */
public class ShareTest extends AppTestBase {
    /**
     * A Facebook link share is expected as this page plus the device locale, then "&url=" and the
     * encoded link, e.g. OPENGRAPH + "en_US&url=" + Uri.encode(LINK).
     */
    private static final String OPENGRAPH = "https://p1.opengraph-host.example/fb_opengraph/hauntedmerge/opengraph.php?id=fb1&my_locale=";
    private static final String LINK = "https://game.example/share?sharetype=fb1&u=9";

    @Before
    public void clearRecords() {
        FacebookDialogBase.SHOWN.clear();
        AppsFlyerLib.EVENTS.clear();
        clearJs();
    }

    @After
    public void signOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    private String sharedLink() {
        // The last dialog shown must be a link share; any other content type here throws
        // ClassCastException.
        Object content = FacebookDialogBase.SHOWN.get(FacebookDialogBase.SHOWN.size() - 1);
        return ((ShareLinkContent) content).getContentUrl().toString();
    }

    private String shareWithLocale(Locale locale) {
        Locale before = Locale.getDefault();
        // The locale is swapped only around the share call and restored in finally, so a failing
        // share leaves later tests on the old default.
        Locale.setDefault(locale);
        try {
            RGAndroidCocosHelper.PFShare("facebook", LINK, "", "");
        } finally {
            Locale.setDefault(before);
        }
        return sharedLink();
    }

    @Test
    public void linkShareShowsTheOpengraphPageInTheDeviceLanguage() {
        // The locale appears as language_country, as Locale.toString gives it: US gives en_US, the
        // two Chinese variants zh_CN and zh_TW.
        assertEquals(OPENGRAPH + "en_US&url=" + Uri.encode(LINK), shareWithLocale(Locale.US));
        // The Facebook share is also logged to AppsFlyer under the event name rgwechatshare.
        assertTrue(AppsFlyerLib.EVENTS.toString().contains("rgwechatshare"));
        assertEquals(OPENGRAPH + "zh_CN&url=" + Uri.encode(LINK), shareWithLocale(Locale.SIMPLIFIED_CHINESE));
        assertEquals(OPENGRAPH + "zh_TW&url=" + Uri.encode(LINK), shareWithLocale(Locale.TRADITIONAL_CHINESE));
        assertTrue(RGAndroidCocosHelper.CanPFShare("facebook"));
        assertFalse(RGAndroidCocosHelper.CanPFShare("googlegame"));
    }

    @Test
    public void photoShareSignedInUploadsAndHearsTheGraphError() throws Exception {
        // A real 4×4 PNG is written to the cache folder, the only root kind the FileProvider here
        // maps.
        File image = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RGAndroidCocosHelper.PFShare("facebook", "https://game.example/share?sharetype=fb20", "", image.getPath());
        settle();
        // Signed out, the photo share must log no error under the Share tag.
        assertFalse(ShadowLog.getLogsForTag("Share").toString().contains("onError"));

        // With a token valid for an hour the share goes on to upload, and the test passes only if
        // a "Facebook share onError=" line is then logged.
        AccessToken.setCurrentAccessToken(new AccessToken("tok-1", "app", "user-1", Collections.<String>emptyList(),
                null, null, AccessTokenSource.FACEBOOK_APPLICATION_WEB, new Date(System.currentTimeMillis() + 3600000L), null, null));
        RGAndroidCocosHelper.PFShare("facebook", "https://game.example/share?sharetype=fb20", "", image.getPath());
        settle();
        boolean heard = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Share")) {
            // The |= keeps heard true once any log line matches.
            heard |= item.msg.startsWith("Facebook share onError=");
        }
        assertTrue(heard);
    }

    @Test
    public void appRequestCanceledByTheUser() {
        RGAndroidCocosHelper.doFBAppRequest();
        settle();
        // The app request carries the message "Horror Story", and the canceled dialog reaches JS
        // as 'cancel'.
        assertEquals("Horror Story", ((GameRequestContent) FacebookDialogBase.SHOWN.get(0)).getMessage());
        assertTrue(js().contains("window.AppNativeJSCallback.js_appRequestCallBack('cancel');"));
    }

    @Test
    public void otherAppsGetTheirIntents() {
        RGAndroidCocosHelper.ShareUrl("text", "https://game.example/x");
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the actual ACTION_SEND intent in EXTRA_INTENT, with the URL as its
        // text.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("https://game.example/x", send.getStringExtra(Intent.EXTRA_TEXT));

        RGAndroidCocosHelper.sendMailToGame("Help", "body", "a@b.example");
        chooser = nextStarted();
        assertEquals("Help", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The mail intent's data is a mailto URI with subject and body as query parameters, and
        // the chooser title is the subject.
        assertEquals("mailto:a@b.example?subject=Help&body=body",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().toString());

        RGAndroidCocosHelper.InviteFriends("");
        assertEquals("https://fb.gg/me/friendfinder/100000000000000", nextStarted().getData().toString());

        // Unlike OpenSocialPage, this returns true and opens the page with no Facebook app
        // installed; an unknown network such as vk gives false.
        assertTrue(RGAndroidCocosHelper.OpenSocialPageWithLag("facebook", "p"));
        assertEquals("https://www.facebook.com/example.studio.page", nextStarted().getData().toString());
        assertFalse(RGAndroidCocosHelper.OpenSocialPageWithLag("vk", "p"));

        RGAndroidCocosHelper.CopyTopasteboard("copied-1");
        // settle() lets the copy run before the primary clip is read.
        settle();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("copied-1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void socialPageNeedsTheFacebookApp() {
        // False until a package named com.facebook.katana is installed on the shadow package
        // manager.
        assertFalse(RGAndroidCocosHelper.OpenSocialPage("facebook"));
        PackageInfo facebook = new PackageInfo();
        facebook.packageName = "com.facebook.katana";
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        assertTrue(RGAndroidCocosHelper.OpenSocialPage("facebook"));
        assertEquals("https://www.facebook.com/example.studio.page", nextStarted().getData().toString());
    }

    @Test
    public void reviewWithoutPlayStoreOpensTheStorePage() {
        RGAndroidCocosHelper.openInAppReview();
        assertEquals("market://details?id=com.dravivo.horrorstory.gp", nextStarted().getData().toString());
        RGAndroidCocosHelper.OpenStorePage();
        assertEquals("market://details?id=com.dravivo.horrorstory.gp", nextStarted().getData().toString());
    }
}
