// Stand-in for com.adjust.sdk.AdjustConfig (Adjust SDK): logs the settings it is given;
// nothing is sent.
package com.adjust.sdk;

import android.content.Context;
import android.util.Log;

public class AdjustConfig {
    public static final String ENVIRONMENT_PRODUCTION = "production";

    public AdjustConfig(Context context, String appToken, String environment) {
        Log.d("AdjustConfig", "app token " + appToken + ", " + environment);
    }

    public void setLogLevel(LogLevel logLevel) {
        Log.d("AdjustConfig", "log level " + logLevel);
    }

    public void setSendInBackground(boolean sendInBackground) {
        Log.d("AdjustConfig", "send in background " + sendInBackground);
    }
}
