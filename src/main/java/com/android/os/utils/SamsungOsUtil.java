package com.android.os.utils;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import java.util.List;

/**
 * Samsung helper: the notch is declared by the system string config_mainBuiltInDisplayCutout,
 * and its size is read from the window's display cutout (Android P and above).
 */
class SamsungOsUtil {
    private static String LogTag = "samsungOsUtils";

    /**
     * One UI has no switch read here, so this is always false.
     */
    static boolean isNotchSwitchOpen(Context context) {
        return false;
    }

    static boolean hasNotchInScreen(Context context, Window window) {
        boolean ret = false;
        try {
            int resId = context.getResources().getIdentifier("config_mainBuiltInDisplayCutout", "string", "android");
            if (resId > 0) {
                ret = !TextUtils.isEmpty(context.getResources().getString(resId));
            }
        } catch (Exception e) {
            Log.e(LogTag, "error hasNotchInScreen Exception:" + e.getMessage());
        }
        return ret;
    }

    /**
     * index 0 is the width, index 1 the height of the first cutout; {0, 0} without one.
     */
    static int[] getNotchSize(Context context, Window window) {
        int[] ret = {0, 0};
        if (hasNotchInScreen(context, window) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowInsets insets = window.getDecorView().getRootWindowInsets();
            DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
            if (cutout != null) {
                List<Rect> rects = cutout.getBoundingRects();
                if (!rects.isEmpty()) {
                    ret[0] = rects.get(0).width();
                    ret[1] = rects.get(0).height();
                }
            }
        }
        Log.i(LogTag, "NotchSize " + ret[0] + " " + ret[1]);
        return ret;
    }
}
