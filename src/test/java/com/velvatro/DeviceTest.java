/*
 * Checks the device and app facts that the bridge hands to the game, each under Robolectric
 * shadows set up inside the test. It covers the device id, locale and country, device type, build
 * info, emulator detection, network and battery state, the vendor notch helpers and the
 * window-cutout fallback, SyncCache, and the microphone level. Most values are returned directly;
 * the device id instead arrives as a JS callback after settle().
 */
package com.velvatro;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Insets;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.android.os.utils.AndroidOsUtil;
import com.cocos.helper.RGAndroidCocosHelper;
import com.util.GetDevice;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemProperties;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.UUID;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Device and app facts, the device id, vendor notch helpers, SyncCache and the microphone level.
 */
public class DeviceTest extends AppTestBase {
    /**
     * The prefix of every JS callback checked in this class.
     */
    private static final String JS = "window.AppNativeJSCallback.";

    @Test
    public void deviceIdIsMadeOnceFromTheAndroidIdThenReadBack() {
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // No id has been stored yet, so reading the saved id gives an empty string.
        assertEquals("", GetDevice.readDeviceID(activity));
        // The expected id is the name-based UUID made from the Android id's bytes.
        String id = UUID.nameUUIDFromBytes("a1b2c3".getBytes()).toString();

        RGAndroidCocosHelper.GetDeviceID();
        settle();
        assertTrue(js().contains(JS + "js_getDeviceIdCallback('" + id + "');"));

        // Stored: a changed Android id no longer changes it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "ffff");
        clearJs();
        RGAndroidCocosHelper.GetDeviceID();
        settle();
        assertTrue(js().contains(JS + "js_getDeviceIdCallback('" + id + "');"));
    }

    @Test
    @Config(qualifiers = "fr-rFR-xlarge-mdpi")
    public void countryLanguageAndDeviceType() {
        // Language and region come from the fr-rFR qualifier, joined with a hyphen.
        assertEquals("fr-FR", RGAndroidCocosHelper.GetDeviceLanguage());
        // A release build asks the SIM first.
        ReflectionHelpers.setStaticField(RGAndroidCocosHelper.class, "_country", null);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("ca");
        // The SIM's lower-case code is returned in upper case.
        assertEquals("CA", RGAndroidCocosHelper.GetDeviceCountry());
        // Without a SIM country, the locale's.
        ReflectionHelpers.setStaticField(RGAndroidCocosHelper.class, "_country", null);
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("");
        assertEquals("FR", RGAndroidCocosHelper.GetDeviceCountry());
        // The xlarge qualifier gives type 3, while the default configuration in the next test
        // gives 2.
        assertEquals(3, RGAndroidCocosHelper.getDeviceType());
    }

    @Test
    public void phoneIsDeviceType2() {
        assertEquals(2, RGAndroidCocosHelper.getDeviceType());
    }

    @Test
    public void buildInfoCarriesTheMacOnlyWhenTheDeviceGivesOne() throws Exception {
        // Gives the application context's WifiManager connection info that carries a chosen MAC.
        WifiManager wifi = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf(wifi).setConnectionInfo(info);
        ShadowBuild.setModel("Pixel 6");
        JSONObject build = new JSONObject(RGAndroidCocosHelper.GetBuildInfo());
        assertEquals("aa:bb:cc:dd:ee:ff", build.getString("macAddr"));
        assertEquals("Pixel 6", build.getString("model"));

        // Android's placeholder MAC counts as no MAC, so the key is left out of the JSON.
        shadowOf(info).setMacAddress("02:00:00:00:00:00");
        assertFalse(new JSONObject(RGAndroidCocosHelper.GetBuildInfo()).has("macAddr"));
    }

    @Test
    public void illegalDeviceOnEmulatorFingerprintOnly() {
        // From Android 8 every device gives the app an "unknown" serial.
        assertEquals(Build.UNKNOWN, Build.SERIAL);
        // A device-like fingerprint, brand, device and product, plus a dialer that answers the
        // DIAL intent, together give no flag.
        ShadowBuild.setFingerprint("google/oriole/oriole:14/UQ1A/1:user/release-keys");
        ShadowBuild.setBrand("google");
        ShadowBuild.setDevice("oriole");
        ShadowBuild.setProduct("oriole");
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "Dialer";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(
                new Intent("android.intent.action.DIAL", Uri.parse("tel:112113")), dialer);
        assertFalse(RGAndroidCocosHelper.HasIllegalDeviceFeature());

        // Only the fingerprint changes, to an emulator-style one, and that alone turns the result
        // true.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:11/RSR1/1:userdebug/dev-keys");
        assertTrue(RGAndroidCocosHelper.HasIllegalDeviceFeature());
    }

    @Test
    public void networkStateAndBatteryWhileCharging() {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        // Cellular with internet but not yet validated.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        // Not validated yet: no usable network.
        assertEquals(0, RGAndroidCocosHelper.GetNetworkState());
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The capabilities are set on the active network again after each change, so the bridge
        // reads the updated set.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), caps);
        assertEquals(2, RGAndroidCocosHelper.GetNetworkState());
        assertEquals(4, RGAndroidCocosHelper.getWifiStrength());

        BatteryManager battery = (BatteryManager) activity.getSystemService(Context.BATTERY_SERVICE);
        // A capacity of 57 is returned as it is while discharging. While charging, the same level
        // comes back multiplied by 100, giving 5700.
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 57);
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(57, RGAndroidCocosHelper.getBatteryLevel());
        shadowOf(battery).setIntProperty(BatteryManager.BATTERY_PROPERTY_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        assertEquals(5700, RGAndroidCocosHelper.getBatteryLevel());
    }

    @Test
    public void notchQueriesGoToTheVendorHelperOfTheRom() {
        // Vendor helpers never touch the window, so null shows the fallback was not taken.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V140");
        ShadowSystemProperties.override("ro.miui.notch", "1");
        Settings.Global.putInt(activity.getContentResolver(), "force_black", 1);
        assertTrue(AndroidOsUtil.isNotchSwitchOpen(activity));
        assertEquals(1, AndroidOsUtil.notchInScreenState(activity, null, 1));
        // Each ROM property is emptied after its block, so the next block's ROM is the one
        // detected.
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");

        ShadowSystemProperties.override("ro.build.version.opporom", "V7.1");
        shadowOf(activity.getPackageManager()).setSystemFeature("com.oppo.feature.screen.heteromorphism", true);
        // The property holds two corner points. The size comes out as the difference of their x
        // values and the second point's y: 702 - 378 = 324 wide, 80 high.
        ShadowSystemProperties.override("ro.oppo.screen.heteromorphism", "378,0:702,80");
        assertFalse(AndroidOsUtil.isNotchSwitchOpen(activity));
        assertEquals(1, AndroidOsUtil.notchInScreenState(activity, null, 1));
        assertArrayEquals(new int[]{324, 80}, AndroidOsUtil.getNotchSize(activity, null, 1));
        ShadowSystemProperties.override("ro.build.version.opporom", "");

        // vivo without its FtFeature class: no notch.
        ShadowSystemProperties.override("ro.vivo.os.version", "4.0");
        assertEquals(0, AndroidOsUtil.notchInScreenState(activity, null, 1));
        assertArrayEquals(new int[]{0, 0}, AndroidOsUtil.getNotchSize(activity, null, 1));
        ShadowSystemProperties.override("ro.vivo.os.version", "");

        // Another manufacturer with no vendor ROM property and a null window reports no notch.
        ShadowBuild.setManufacturer("samsung");
        assertEquals(0, AndroidOsUtil.notchInScreenState(activity, null, 1));
        assertArrayEquals(new int[]{0, 0}, AndroidOsUtil.getNotchSize(activity, null, 1));
    }

    /** Gives the window's root insets a display cutout with these safe insets. */
    private void giveCutout(int left, int top, int right, int bottom) {
        // The safe insets are Insets.of(left, top, right, bottom); the bounding rect is a strip
        // 100 wide and top high at the top edge.
        DisplayCutout cutout = new DisplayCutout(Insets.of(left, top, right, bottom), null,
                new Rect(0, 0, 100, top), null, null);
        WindowInsets insets = new WindowInsets.Builder().setDisplayCutout(cutout).build();
        // Writing mLastWindowInsets on the view root makes these the insets that the attached
        // window reports.
        ReflectionHelpers.setField(activity.getWindow().getDecorView().getViewRootImpl(), "mLastWindowInsets", insets);
    }

    @Test
    public void plainDeviceUsesTheWindowsCutout() {
        Window window = activity.getWindow();
        giveCutout(30, 80, 0, 0);
        // With a top inset of 80 and a left inset of 30, mode 1 matches the top and mode 3 the
        // left, giving sizes of {0, 80} and {30, 0}. The unknown mode 5 gives -1 here and {-1, -1}
        // for the size.
        assertEquals(1, AndroidOsUtil.notchInScreenState(activity, window, 1));
        assertEquals(0, AndroidOsUtil.notchInScreenState(activity, window, 2));
        assertEquals(-1, AndroidOsUtil.notchInScreenState(activity, window, 5));
        assertArrayEquals(new int[]{0, 80}, AndroidOsUtil.getNotchSize(activity, window, 1));
        assertArrayEquals(new int[]{30, 0}, AndroidOsUtil.getNotchSize(activity, window, 3));
        assertArrayEquals(new int[]{-1, -1}, AndroidOsUtil.getNotchSize(activity, window, 5));

        // A window whose view is not attached yet has no insets: no notch.
        Window detached = Robolectric.buildActivity(Activity.class).create().get().getWindow();
        assertEquals(0, AndroidOsUtil.notchInScreenState(activity, detached, 1));
        assertArrayEquals(new int[]{0, 0}, AndroidOsUtil.getNotchSize(activity, detached, 1));
    }

    @Test
    public void notchSizeModeIsClampedToTheSafeArea() {
        // {top, bottom, left, right} = {80, 20, 30, 50}
        giveCutout(30, 80, 50, 20);
        // Modes index {top, bottom, left, right}: 0 gives 80, 2 gives 20, and 7 is clamped to the
        // last index, 3, giving the right inset of 50.
        assertEquals(80, RGAndroidCocosHelper.GetNotchSize(0));
        assertEquals(20, RGAndroidCocosHelper.GetNotchSize(2));
        assertEquals(50, RGAndroidCocosHelper.GetNotchSize(7));
    }

    @Test
    public void syncCacheWritesOnceAndReadsBackExactly() {
        // The Documents directory must exist before the first write.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).mkdirs();
        // The first write stores abc and returns it. A later, different value is not written and
        // returns empty. An empty value reads back the stored abc, and a missing file with null
        // gives empty.
        assertEquals("abc", RGAndroidCocosHelper.SyncCache("uid.cache", "abc"));
        assertEquals("", RGAndroidCocosHelper.SyncCache("uid.cache", "zzz"));
        assertEquals("abc", RGAndroidCocosHelper.SyncCache("uid.cache", ""));
        assertEquals("", RGAndroidCocosHelper.SyncCache("missing.cache", null));
    }

    @Test
    public void microphoneVolumeFromTheAudioInput() {
        // Silence from a device without input.
        assertEquals(0, RGAndroidCocosHelper.getMicrophoneVolume());
        ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
            @Override
            public int readInShortArray(short[] buffer, int offset, int size, boolean blocking) {
                // Alternating plus and minus 1000 fills every requested sample, so each squared
                // sample is 1000 squared, 10^6, whatever the buffer length.
                for (int i = 0; i < size; i++) buffer[offset + i] = (short) (i % 2 == 0 ? 1000 : -1000);
                return size;
            }
        });
        try {
            // mean power 10^6: 60 dB
            assertEquals(60, RGAndroidCocosHelper.getMicrophoneVolume());
        } finally {
            // Clearing the source puts back the silent default for later tests.
            ShadowAudioRecord.clearSource();
        }
    }
}
