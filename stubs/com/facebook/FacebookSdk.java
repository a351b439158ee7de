// Stand-in for com.facebook.FacebookSdk (Facebook Android SDK): initialization state only.
package com.facebook;

import android.util.Log;

public final class FacebookSdk {
    private static boolean autoInitEnabled;
    private static boolean initialized;

    public static void setAutoInitEnabled(boolean flag) {
        autoInitEnabled = flag;
    }

    /**
     * Only sets the flag, where the real SDK starts its services.
     */
    public static void fullyInitialize() {
        initialized = true;
        Log.d("FacebookSdk", "initialized, auto init " + autoInitEnabled);
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
