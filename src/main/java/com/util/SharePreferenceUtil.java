/*
 * Reads and writes strings in one private preferences file shared by every caller, such as the
 * stored device id.
 */
package com.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Plain string values kept in one preferences file.
 */
public class SharePreferenceUtil {
    private static final String FILE_NAME = "RG_SHARE_PREFERENCE";

    public static String getSharePreferenceString(Context context, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        // defaultValue is returned when the key has never been written.
        return sp.getString(key, defaultValue);
    }

    public static void setPreferenceString(Context context, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // commit writes to disk before it returns, so the value is stored when this method ends.
        editor.commit();
    }
}
