package com.util;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import java.util.UUID;

/**
 * The device id the game keeps for this install, and the device's Wi-Fi MAC.
 */
public class GetDevice {
    private static final String TAG = "GetDevice";
    private static final String DEVICE_ID_KEY = "RG_DEVICE_ID";
    // What the platform reports in place of the MAC when it withholds it (Android 6 and later).
    private static final String HIDDEN_MAC = "02:00:00:00:00:00";

    /**
     * The id stored earlier, or "" when none is stored.
     */
    public static String readDeviceID(Context context) {
        return SharePreferenceUtil.getSharePreferenceString(context, DEVICE_ID_KEY, "");
    }

    /**
     * The stored id; when none is stored, one is made from the Android id (a random one when the
     * device has none), stored and returned.
     */
    public static String getDeviceId(Context context) {
        String deviceId = readDeviceID(context);
        if (!deviceId.trim().isEmpty()) {
            return deviceId;
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId)) {
            deviceId = UUID.randomUUID().toString();
        } else {
            deviceId = UUID.nameUUIDFromBytes(androidId.getBytes()).toString();
        }
        SharePreferenceUtil.setPreferenceString(context, DEVICE_ID_KEY, deviceId);
        Log.d(TAG, "getDeviceId new:" + deviceId);
        return deviceId;
    }

    /**
     * The Wi-Fi MAC address, or "" when the device gives none.
     */
    public static String getDeviceMacAddr(Context context) {
        String mac = "";
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager.getConnectionInfo();
            if (info != null && info.getMacAddress() != null && !HIDDEN_MAC.equals(info.getMacAddress())) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            Log.d(TAG, "getDeviceMacAddr:" + e.getMessage());
        }
        return mac;
    }
}
