/*
 * Answers notch (display cutout) questions by first detecting the device's ROM family and then
 * handing the call to the matching vendor helper. Devices that match no vendor fall back to the
 * platform DisplayCutout API on Android P and above. Every public notch method calls
 * GetAndroidPhoneType again on each call, so nothing is cached between calls. The only shared
 * state is the log tag. getSafeArea works apart from the vendor dispatch: it reads all four safe
 * insets of an activity's window by reflection.
 */
package com.android.os.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.Window;
import android.view.WindowInsets;

import com.util.Rom;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class AndroidOsUtil {
    /**
     * Vendor families the dispatch can pick; NONE means none of the Rom checks matched, which
     * sends a call to the default (platform) branch.
     */
    public enum AndroidPhoneType {
        NONE,
        HuaWei,
        XiaoMi,
        OPPO,
        VIVO,
        Flyme,
        Samsung
    }

    private static String LogTag = "AndroidOsUtil";

    /**
     * Returns the vendor helper's answer unchanged; for NONE no case matches, so the result stays
     * false.
     */
    static public boolean isNotchSwitchOpen(Context context) {
        AndroidPhoneType type = GetAndroidPhoneType();
        boolean result = false;
        switch (type) {
            case HuaWei:
                result = HuaWeiOsUtil.isNotchSwitchOpen(context);
                break;
            case XiaoMi:
                result = XiaomiOsUtill.isNotchSwitchOpen(context);
                break;
            case OPPO:
                result = OppoOsUtil.isNotchSwitchOpen(context);
                break;
            case VIVO:
                result = VivoOsUtil.isNotchSwitchOpen(context);
                break;
            case Flyme:
                result = MeizuOsUtil.isNotchSwitchOpen(context);
                break;
            case Samsung:
                result = SamsungOsUtil.isNotchSwitchOpen(context);
                break;
        }

        return result;
    }

    /**
     * @param curContext
     * @param window     注：三星及使用官方方法的手机需要传入window，而华为，小米等是不需要传入window的
     * @param site       注：华为，小米等是不需要传入；1上 2下 3左 4右
     */
    public static int notchInScreenState(Context curContext, Window window, int site) {
        // Result encoding: vendor branches give 1 (notch) or 0 (none); the platform branch can
        // also give -1 for "unknown".
        Log.i(LogTag, "curContext:" + curContext);
        AndroidPhoneType type = GetAndroidPhoneType();
        int result = 0;
        switch (type) {
            case HuaWei:
                result = HuaWeiOsUtil.hasNotchInScreen(curContext) ? 1 : 0;
                break;
            case XiaoMi:
                result = XiaomiOsUtill.hasNotchInScreen(curContext) ? 1 : 0;
                break;
            case OPPO:
                result = OppoOsUtil.hasNotchInScreen(curContext) ? 1 : 0;
                break;
            case VIVO:
                result = VivoOsUtil.hasNotchInScreen(curContext) ? 1 : 0;
                break;
            case Flyme:
                result = MeizuOsUtil.hasNotchInScreen(curContext) ? 1 : 0;
                break;
            case Samsung:
                result = SamsungOsUtil.hasNotchInScreen(curContext, window) ? 1 : 0;
                break;
            default:
                //如果不是以上几种手机，则走官方方法，判断是否是刘海屏
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    // window must be non-null on this path. getRootWindowInsets is null until the
                    // decor view is attached, and that case is reported as 0, meaning no notch.
                    WindowInsets insets = window.getDecorView().getRootWindowInsets();
                    DisplayCutout displayCutout = insets == null ? null : insets.getDisplayCutout();
                    if (displayCutout == null) {
                        return 0;
                    }
                    // Preset to -1 so that a site outside 1..4 leaves the result as unknown, e.g.
                    // site 0 with a cutout present returns -1.
                    result = -1;
                    if (site == 1) {//上
                        // A positive safe inset on the chosen edge counts as a notch there, e.g. a
                        // top inset of 80 px with site 1 gives 1.
                        result = displayCutout.getSafeInsetTop() > 0 ?
                                1 : 0;
                    } else if (site == 2) {//下
                        result = displayCutout.getSafeInsetBottom() > 0 ?
                                1 : 0;
                    } else if (site == 3) {//左
                        result = displayCutout.getSafeInsetLeft() > 0 ? 1 : 0;
                    } else if (site == 4) {//右
                        result = displayCutout.getSafeInsetRight() > 0 ? 1 : 0;
                    }


                } else {//低于Android P的其他手机，总是返回-1
                    result = -1;
                }
                break;

        }

        return result;
    }

    /**
     * Vendor branches return the helper's array as is. The platform branch fills a two-slot array:
     * index 0 is the horizontal extent and index 1 the vertical, matching the width/height order
     * documented in MeizuOsUtil.
     */
    public static int[] getNotchSize(Context curContext, Window window, int site) {
        Log.i(LogTag, "curContext:" + curContext);
        AndroidPhoneType type = GetAndroidPhoneType();
        int result[] = {0, 0};
        switch (type) {
            case HuaWei:
                result = HuaWeiOsUtil.getNotchSize(curContext);
                break;
            case XiaoMi:
                result = XiaomiOsUtill.getNotchSize(curContext);
                break;
            case OPPO:
                result = OppoOsUtil.getNotchSize(curContext);
                break;
            case VIVO:
                result = VivoOsUtil.getNotchSize(curContext);
                break;
            case Flyme:
                result = MeizuOsUtil.getNotchSize(curContext, window);
                break;
            case Samsung:
                result = SamsungOsUtil.getNotchSize(curContext, window);
                break;
            default:
                // {-1, -1} is the unknown marker; it survives when a cutout exists but site is
                // outside 1..4, and below Android P.
                int[] valueToBeReturned = {-1, -1};
                //如果不是以上几种手机，则走官方方法，获取刘海尺寸
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    WindowInsets insets = window.getDecorView().getRootWindowInsets();
                    DisplayCutout displayCutout = insets == null ? null : insets.getDisplayCutout();
                    if (displayCutout == null) {
                        // No cutout (or no insets yet, before the view is attached) means no
                        // notch, so the result is {0, 0} rather than the unknown marker.
                        valueToBeReturned[1] = 0;
                        valueToBeReturned[0] = 0;
                    } else {
                        if (site == 1) {
                            Log.d(LogTag, "displayCutout top is " + displayCutout.getSafeInsetTop());
                            // Top and bottom insets go to index 1 and left and right insets to
                            // index 0, e.g. site 1 with a top inset of 96 gives {0, 96}, and site
                            // 4 with a right inset of 40 gives {40, 0}.
                            valueToBeReturned[1] = displayCutout.getSafeInsetTop();
                            valueToBeReturned[0] = 0;
                        } else if (site == 2) {
                            valueToBeReturned[1] = displayCutout.getSafeInsetBottom();
                            valueToBeReturned[0] = 0;
                        } else if (site == 3) {
                            valueToBeReturned[0] = displayCutout.getSafeInsetLeft();
                            valueToBeReturned[1] = 0;
                        } else if (site == 4) {
                            valueToBeReturned[0] = displayCutout.getSafeInsetRight();
                            valueToBeReturned[1] = 0;
                        }

                    }

                } else {//低于Android P的其他手机，总是返回[-1,-1]
                    valueToBeReturned[0] = -1;
                    valueToBeReturned[1] = -1;
                }
                // default is the last case, so no break is needed before leaving the switch.
                result = valueToBeReturned;
        }

        return result;


    }

    /**
     * The Rom checks run in a fixed order and the first true one wins, so a device matching two
     * checks gets the earlier type, e.g. EMUI before MIUI.
     */
    private static AndroidPhoneType GetAndroidPhoneType() {
        AndroidPhoneType type = AndroidPhoneType.NONE;
        if (Rom.isEmui()) {
            type = AndroidPhoneType.HuaWei;
        } else if (Rom.isMiui()) {
            type = AndroidPhoneType.XiaoMi;
        } else if (Rom.isOppo()) {
            type = AndroidPhoneType.OPPO;
        } else if (Rom.isVivo()) {
            type = AndroidPhoneType.VIVO;
        } else if (Rom.isFlyme()) {
            type = AndroidPhoneType.Flyme;
        } else if (Rom.isSamsung()) {
            type = AndroidPhoneType.Samsung;
        }
        Log.i(LogTag, "type:" + type);
        return type;
    }

    /**
     * 获取安全区域（Android P及以上），返回 {top, bottom, left, right}
     *
     * @param activity
     */
    public static int[] getSafeArea(Activity activity) {
        // All four values start at 0. Below P, with a null activity, with no insets yet, with no
        // cutout, or on a reflection failure, the result is {0, 0, 0, 0}.
        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            if (activity == null) return new int[]{top, bottom, left, right};
            WindowInsets windowInsets = activity.getWindow().getDecorView().getRootWindowInsets();
            Log.d(LogTag, "getSafeArea5=: " + "");
            if (windowInsets != null) {
                Log.d(LogTag, "getSafeArea6=: " + "");
                try {
                    // The cutout and its inset getters are looked up by name; a lookup or call
                    // failure is caught below and only printed, leaving the zero defaults.
                    Method getDisplayCutout = WindowInsets.class
                            .getMethod("getDisplayCutout");
                    Object displayCutout = getDisplayCutout.invoke(windowInsets);

                    if (displayCutout != null) {
                        Class cutoutclazz = displayCutout.getClass();
                        Method getSafeInsetLeft = cutoutclazz.getMethod("getSafeInsetLeft");
                        Method getSafeInsetRight = cutoutclazz.getMethod("getSafeInsetRight");
                        Method getSafeInsetBottom = cutoutclazz.getMethod("getSafeInsetBottom");
                        Method getSafeInsetTop = cutoutclazz.getMethod("getSafeInsetTop");
                        if (getSafeInsetLeft != null && getSafeInsetRight != null && getSafeInsetBottom != null && getSafeInsetTop != null) {
                            // invoke returns a boxed Integer that the cast unboxes. The
                            // assignments run in the order top, bottom, left, right, so if a later
                            // call throws, the values already read are kept, e.g. top = 80 with
                            // the rest still 0.
                            top = (int) getSafeInsetTop.invoke(displayCutout);
                            bottom = (int) getSafeInsetBottom.invoke(displayCutout);
                            left = (int) getSafeInsetLeft.invoke(displayCutout);
                            right = (int) getSafeInsetRight.invoke(displayCutout);
                            Log.d(LogTag, "getSafeArea2=: " + top + "=" + bottom + "=" + left + "=" + right);
                        }
                    }

                } catch (NoSuchMethodException e) {
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            }
        }

        return new int[]{top, bottom, left, right};
    }

}
