// Stand-in for com.appsflyer.AppsFlyerLib (AppsFlyer SDK). Events are recorded and logged, nothing
// is sent. The AppsFlyer id is generated on first use and kept in the app's preferences. Started,
// the SDK reports an organic install to the conversion listener and "no deep link" to the deep
// link listener; with waitForCustomerUserId(true) the start waits for setCustomerIdAndLogSession.
package com.appsflyer;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appsflyer.deeplink.DeepLinkListener;
import com.appsflyer.deeplink.DeepLinkResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class AppsFlyerLib {
    private static final String TAG = "AppsFlyerLib";
    private static final String PREFS = "appsflyer-data";
    private static AppsFlyerLib instance;

    /** Every event logged, as "name {values}". */
    public static final List<String> EVENTS = Collections.synchronizedList(new ArrayList<>());

    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private String oneLinkId;
    private String customerUserId;
    private boolean waitForCustomerUserId;
    private Context pendingStart;
    private final Map<String, Object> additionalData = new HashMap<>();

    public static synchronized AppsFlyerLib getInstance() {
        if (instance == null) {
            instance = new AppsFlyerLib();
        }
        return instance;
    }

    /**
     * Does nothing here, where the SDK turns its own debug logging on or off.
     */
    public void setDebugLog(boolean enabled) {
    }

    /**
     * The dev key is only logged and never checked, and the context is unused.
     */
    public AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        conversionListener = listener;
        Log.d(TAG, "init " + devKey);
        return this;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        deepLinkListener = listener;
    }

    public void waitForCustomerUserId(boolean wait) {
        waitForCustomerUserId = wait;
    }

    public void start(Context context) {
        if (waitForCustomerUserId && customerUserId == null) {
            Log.d(TAG, "start waits for the customer user id");
            pendingStart = context;
            return;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        boolean firstLaunch = !prefs.getBoolean("launched", false);
        prefs.edit().putBoolean("launched", true).apply();
        Log.d(TAG, "start, AppsFlyer id " + getAppsFlyerUID(context));

        Map<String, Object> conversionData = new HashMap<>();
        conversionData.put("af_status", "Organic");
        conversionData.put("af_message", "organic install");
        conversionData.put("is_first_launch", firstLaunch);
        conversionData.put("install_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US)
                .format(new Date(prefs.getLong("install_time", System.currentTimeMillis()))));
        AppsFlyerConversionListener conversion = conversionListener;
        DeepLinkListener deepLink = deepLinkListener;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (deepLink != null) deepLink.onDeepLinking(new DeepLinkResult(null, null));
            if (conversion != null) conversion.onConversionDataSuccess(conversionData);
        });
    }

    public String getAppsFlyerUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            long now = System.currentTimeMillis();
            uid = now + "-" + Math.abs(new Random().nextLong());
            prefs.edit().putString("uid", uid).putLong("install_time", now).apply();
        }
        return uid;
    }

    public void setAdditionalData(Map<String, Object> data) {
        additionalData.putAll(data);
        Log.d(TAG, "additional data " + additionalData);
    }

    public void setCustomerUserId(String id) {
        customerUserId = id;
    }

    public void setCustomerIdAndLogSession(String id, Context context) {
        customerUserId = id;
        if (pendingStart != null) {
            Context start = pendingStart;
            pendingStart = null;
            start(start);
        }
    }

    public void setAppInviteOneLink(String oneLinkId) {
        this.oneLinkId = oneLinkId;
    }

    public String getAppInviteOneLink() {
        return oneLinkId;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        String event = eventName + " " + eventValues;
        EVENTS.add(event);
        Log.d(TAG, "logEvent " + event);
    }
}
