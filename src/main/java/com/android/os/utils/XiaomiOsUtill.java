package com.android.os.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.util.Rom;

/**
 * MIUI helper: the notch flag is the "ro.miui.notch" property, its size the system dimens
 * notch_width / notch_height, and the user's hide-the-notch choice the "force_black" setting.
 */
class XiaomiOsUtill {
    private static String LogTag = "xiaomiOsUtils";

    static boolean isNotchSwitchOpen(Context context) {
        // A missing setting reads as 0, so this is true only when the stored value is exactly 1.
        int value = Settings.Global.getInt(context.getContentResolver(), "force_black", 0);
        Log.d(LogTag, "switch val" + value);
        return value == 1;
    }

    static boolean hasNotchInScreen(Context context) {
        return "1".equals(Rom.getProp("ro.miui.notch"));
    }

    /**
     * index 0 is the width, index 1 the height; {0, 0} on a device without a notch.
     */
    static int[] getNotchSize(Context context) {
        int[] ret = {0, 0};
        if (hasNotchInScreen(context)) {
            int resourceId = context.getResources().getIdentifier("notch_width", "dimen", "android");
            if (resourceId > 0) {
                ret[0] = context.getResources().getDimensionPixelSize(resourceId);
            }
            resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
            if (resourceId > 0) {
                ret[1] = context.getResources().getDimensionPixelSize(resourceId);
            }
        }
        Log.i(LogTag, "NotchSize " + ret[0] + " " + ret[1]);
        return ret;
    }
}
