// Stand-in for com.applovin.sdk.AppLovinPrivacySettings (AppLovin MAX SDK): logs the consent flag.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean consent, Context context) {
        Log.d("AppLovinPrivacySettings", "user consent " + consent);
    }
}
