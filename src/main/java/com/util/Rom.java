/*
 * Detects the vendor ROM. Four checks read a vendor-specific system property through getProp,
 * where a non-empty value means a match; the other two compare Build fields. Nothing is cached.
 */
package com.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

/**
 * Tells the vendor ROM from its system properties and Build fields. Read again on every call.
 */
public class Rom {
    private static final String KEY_EMUI = "ro.build.version.emui";
    private static final String KEY_MIUI = "ro.miui.ui.version.name";
    private static final String KEY_OPPO = "ro.build.version.opporom";
    private static final String KEY_VIVO = "ro.vivo.os.version";

    public static boolean isEmui() {
        return !TextUtils.isEmpty(getProp(KEY_EMUI));
    }

    public static boolean isMiui() {
        return !TextUtils.isEmpty(getProp(KEY_MIUI));
    }

    public static boolean isOppo() {
        return !TextUtils.isEmpty(getProp(KEY_OPPO));
    }

    public static boolean isVivo() {
        return !TextUtils.isEmpty(getProp(KEY_VIVO));
    }

    public static boolean isFlyme() {
        // Upper-casing first makes the match ignore case; a null DISPLAY counts as no match.
        return Build.DISPLAY != null && Build.DISPLAY.toUpperCase().contains("FLYME");
    }

    public static boolean isSamsung() {
        // equalsIgnoreCase returns false for a null manufacturer.
        return "samsung".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /**
     * A system property through the platform's SystemProperties; "" when unset or unreadable.
     */
    public static String getProp(String name) {
        try {
            // SystemProperties is not public API, so it is reached by reflection; the static get
            // needs no instance, hence the null receiver.
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            return (String) get.invoke(null, name);
        } catch (Exception e) {
            // Any failure, such as a missing class or method, reads the same as an unset property.
            return "";
        }
    }
}
