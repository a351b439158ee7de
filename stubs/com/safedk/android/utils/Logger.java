// Stand-in for com.safedk.android.utils.Logger (SafeDK): a no-op.
package com.safedk.android.utils;

public class Logger {
    public static void d(String message) {
    }
}
