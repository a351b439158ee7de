/*
 * Stores deep-link values in shared preferences for RGAndroidCocosHelper to read back, and shows
 * short toasts over the current activity.
 */
package com.velvatro.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.RGActivity.RGActivityHelper;
import com.util.SharePreferenceUtil;

public class CommonUtil {

    /**
     * Kept under "DeepLinkData", which RGAndroidCocosHelper.GetDeepLinkData reads back.
     */
    public static void saveDeepLink(Context context, String deepLink) {
        SharePreferenceUtil.setPreferenceString(context, "DeepLinkData", deepLink);
    }

    /**
     * Kept under "AFDeepValue", which RGAndroidCocosHelper.GetAFShareUuid reads back.
     */
    public static void saveAFDeepValue(Context context, String deepValue) {
        SharePreferenceUtil.setPreferenceString(context, "AFDeepValue", deepValue);
    }

    public static void showToast(final String msg) {
        final Activity activity = RGActivityHelper.getCurrentActivity();
        // Toasts are made on the UI thread, so showToast can be called from any thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
