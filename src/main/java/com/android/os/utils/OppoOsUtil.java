package com.android.os.utils;

import android.content.Context;
import android.util.Log;

import com.util.Rom;

/**
 * ColorOS helper: the notch is a system feature, and its rectangle the
 * "ro.oppo.screen.heteromorphism" property in the form "left,top:right,bottom".
 */
class OppoOsUtil {
    private static String LogTag = "oppoOsUtils";

    /**
     * ColorOS has no switch read here, so this is always false.
     */
    static boolean isNotchSwitchOpen(Context context) {
        return false;
    }

    static boolean hasNotchInScreen(Context context) {
        return context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
    }

    /**
     * index 0 is the width, index 1 the height; {0, 0} without a notch or a readable rectangle.
     */
    static int[] getNotchSize(Context context) {
        int[] ret = {0, 0};
        if (hasNotchInScreen(context)) {
            try {
                String[] corners = Rom.getProp("ro.oppo.screen.heteromorphism").split(":");
                String[] leftTop = corners[0].split(",");
                String[] rightBottom = corners[1].split(",");
                ret[0] = Integer.parseInt(rightBottom[0].trim()) - Integer.parseInt(leftTop[0].trim());
                ret[1] = Integer.parseInt(rightBottom[1].trim()) - Integer.parseInt(leftTop[1].trim());
            } catch (Exception e) {
                Log.e(LogTag, "error getNotchSize Exception:" + e.getMessage());
                ret = new int[]{0, 0};
            }
        }
        Log.i(LogTag, "NotchSize " + ret[0] + " " + ret[1]);
        return ret;
    }
}
