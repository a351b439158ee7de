/*
 * Reports Flyme notch information. Whether a notch exists comes from a static boolean field read
 * reflectively from a system feature class, and the size comes from platform dimen resources. The
 * notch switch is always reported as false. getNotchSize calls hasNotchInScreen first and reads
 * sizes only when that returns true.
 */
package com.android.os.utils;

import android.content.Context;
import android.util.Log;
import android.view.Window;

import java.lang.reflect.Field;

public class MeizuOsUtil {
    private static String LogTag = "oppoOsUtils";

    static boolean isNotchSwitchOpen(Context context)
    {
        return false;
    }
    static boolean hasNotchInScreen(Context context){
        boolean ret=false;
        try {
            Class<?> FlymeFeature =  Class.forName("flyme.config.FlymeFeature");
            Field IS_FRINGE_DEVICE = FlymeFeature.getDeclaredField("IS_FRINGE_DEVICE");
            // The field is static, so get takes null. A missing class or field, or any other
            // failure, is logged and leaves false.
            ret = (boolean)IS_FRINGE_DEVICE.get(null);
        } catch (Exception e) {
            Log.e("ERROR", e.toString());
        }

        return ret;
    }

    /**
     * 通过系统 dimen 资源 fringe_height、fringe_width 获取刘海的尺寸。
     * @param context
     * @param window
     * @return 数组返回值中，index 0 是宽度，index 1为高度
     */
    static int[] getNotchSize(Context context, Window window) {
        int[] ret = {0,0};
        if(hasNotchInScreen(context)){
            int resourceId = window.getContext().getResources().getIdentifier("fringe_height", "dimen", "android");
            int height_notch = 0;
            // getIdentifier returns 0 when the resource does not exist, so that dimension stays 0,
            // e.g. a fringe_height of 80 and no fringe_width give {0, 80}.
            if(resourceId > 0)
            {
                height_notch = window.getContext().getResources().getDimensionPixelSize(resourceId);
            }

            resourceId = window.getContext().getResources().getIdentifier("fringe_width", "dimen", "android");
            int width_notch = 0;
            if(resourceId > 0)
            {
                width_notch = window.getContext().getResources().getDimensionPixelSize(resourceId);
            }
            return new int[]{width_notch,height_notch};
        }
        return ret;
    }
}
