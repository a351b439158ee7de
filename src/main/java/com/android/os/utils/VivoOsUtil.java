package com.android.os.utils;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.Method;

/**
 * Funtouch OS helper that reaches android.util.FtFeature through the context class loader, so it
 * doesn't link on other devices.
 */
class VivoOsUtil {
    private static String LogTag = "vivoOsUtils";
    // FtFeature's flag for a notch.
    private static final int VIVO_NOTCH = 0x00000020;
    // vivo's documented notch size, in dp.
    private static final int NOTCH_WIDTH_DP = 100;
    private static final int NOTCH_HEIGHT_DP = 27;

    /**
     * Funtouch OS has no switch read here, so this is always false.
     */
    static boolean isNotchSwitchOpen(Context context) {
        return false;
    }

    static boolean hasNotchInScreen(Context context) {
        boolean ret = false;
        try {
            ClassLoader cl = context.getClassLoader();
            Class FtFeature = cl.loadClass("android.util.FtFeature");
            Method get = FtFeature.getMethod("isFeatureSupport", int.class);
            ret = (boolean) get.invoke(FtFeature, VIVO_NOTCH);
        } catch (ClassNotFoundException e) {
            Log.e(LogTag, "error hasNotchInScreen ClassNotFoundException");
        } catch (Exception e) {
            Log.e(LogTag, "error hasNotchInScreen Exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * index 0 is the width, index 1 the height, in pixels; {0, 0} without a notch.
     */
    static int[] getNotchSize(Context context) {
        int[] ret = {0, 0};
        if (hasNotchInScreen(context)) {
            float density = context.getResources().getDisplayMetrics().density;
            ret[0] = (int) (NOTCH_WIDTH_DP * density + 0.5f);
            ret[1] = (int) (NOTCH_HEIGHT_DP * density + 0.5f);
        }
        return ret;
    }
}
