/*
 * Gets Huawei notch information in three ways: it reads a secure setting for the notch display
 * switch, and it calls a system utility class, loaded through the context's class loader, by
 * reflection to learn whether a notch exists and how big it is. The two reflective methods follow
 * the same pattern: load the class, look up the static method, invoke it, and log and swallow any
 * failure. On failure they fall back to false or {0, 0}.
 */
package com.android.os.utils;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import java.lang.reflect.Method;

class HuaWeiOsUtil {
    private static String LogTag = "huaWeiOsUtils";
    /**
     * Secure setting key whose value 1 means the notch switch is open; if the setting is absent,
     * the default 0 makes isNotchSwitchOpen return false.
     */
    public static final String DISPLAY_NOTCH_STATUS ="display_notch_status";

    static boolean isNotchSwitchOpen(Context context) {
        int value = Settings.Secure.getInt(context.getContentResolver(), DISPLAY_NOTCH_STATUS, 0);
        Log.d(LogTag, "switch val" + value);
        return value == 1;
    }

    static boolean hasNotchInScreen(Context context) {
        boolean ret = false;

        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
            // The looked-up method is static, so the Class object passed as receiver is ignored by
            // invoke.
            Object res = get.invoke(HwNotchSizeUtil);
            Log.i(LogTag, "obj : " + res.toString());
            if (res != null) {
                // The check goes through toString and a case-insensitive match, so a Boolean true
                // ("true") becomes "TRUE" and yields true.
                ret = res.toString().toUpperCase().equals("TRUE");
            }

            Log.i(LogTag, "ret : " + ret);
        } catch (ClassNotFoundException e) {
            Log.e(LogTag, "error hasNotchInScreen ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(LogTag, "error hasNotchInScreen NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LogTag, "error hasNotchInScreen Exception:" + e.getMessage());
        } finally {
            // Returning from finally makes the method yield ret on every path, including any
            // throwable that no catch clause handles.
            return ret;
        }
    }

    static int[] getNotchSize(Context context) {
        int[] ret = new int[]{0, 0};
        try {
            ClassLoader cl = context.getClassLoader();
            Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
            Method get = HwNotchSizeUtil.getMethod("getNotchSize");
            // The system's array replaces the {0, 0} default only if invoke and the cast succeed;
            // a ClassCastException falls into the generic catch and leaves {0, 0}.
            ret = (int[]) get.invoke(HwNotchSizeUtil);
            Log.i(LogTag, "NotchSize " + ret[0] + " " + ret[1]);
        } catch (ClassNotFoundException e) {
            Log.e(LogTag, "error getNotchSize ClassNotFoundException");
        } catch (NoSuchMethodException e) {
            Log.e(LogTag, "error getNotchSize NoSuchMethodException");
        } catch (Exception e) {
            Log.e(LogTag, "error getNotchSize Exception:" + e.getMessage());
        } finally {
            return ret;
        }
    }
}
