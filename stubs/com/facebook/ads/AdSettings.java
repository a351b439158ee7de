// Stand-in for com.facebook.ads.AdSettings (Facebook Audience Network): logs the data processing
// options it is given.
package com.facebook.ads;

import android.util.Log;

import java.util.Arrays;

public class AdSettings {
    public static void setDataProcessingOptions(String[] options, int country, int state) {
        Log.d("AdSettings", "data processing options " + Arrays.toString(options) + " " + country + " " + state);
    }
}
