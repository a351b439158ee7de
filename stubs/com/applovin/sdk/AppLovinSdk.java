// Stand-in for com.applovin.sdk.AppLovinSdk (AppLovin MAX SDK): initialization completes on the
// main thread with the stand-in configuration.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * initializeSdk ignores its context and cannot fail, and setMediationProvider only logs the value
 * it is given.
 */
public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private final AppLovinCmpService cmpService = new AppLovinCmpService();

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) {
            instance = new AppLovinSdk();
        }
        return instance;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        Log.d("AppLovinSdk", "initializeSdk");
        new Handler(Looper.getMainLooper()).post(() -> listener.onSdkInitialized(new AppLovinSdkConfiguration()));
    }

    public void setMediationProvider(String mediationProvider) {
        Log.d("AppLovinSdk", "mediation provider " + mediationProvider);
    }

    public AppLovinCmpService getCmpService() {
        return cmpService;
    }
}
