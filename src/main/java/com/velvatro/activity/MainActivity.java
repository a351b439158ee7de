/*
 * Launch activity for the game. On creation it gives non-main processes their own WebView data
 * directory and records a push-click id from the launch intent. It also tags crash reports and
 * installs a factory so the engine's HTTP layer can time work with Firebase Performance traces,
 * then resolves a deep link. The deep link comes first from the intent's data URI and can later be
 * replaced when Facebook's deferred app-link lookup answers. Both paths store it in
 * RGAndroidCocosHelper.DeepLink and persist it through CommonUtil. Later push clicks arrive
 * through onNewIntent, and each resume notifies PayHelper.
 */
package com.velvatro.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.webkit.WebView;

import com.cocos.helper.RGAndroidCocosHelper;
import com.cocos.helper.RGCocosCallbackHelper;
import com.facebook.applinks.AppLinkData;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.velvatro.helper.PayHelper;
import com.velvatro.helper.PushHelper;
import com.velvatro.utils.CommonUtil;
import com.safedk.android.analytics.brandsafety.DetectTouchUtils;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxHttpURLConnection;

public class MainActivity extends AppActivity
{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        try{
            // WebView.setDataDirectorySuffix exists only from API 28, and from that level WebView
            // cannot share one data directory across processes. So any process whose name differs
            // from the app's main package name gets its own suffix. Failures are only printed, so
            // creation continues.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P){
                String processName = getProcessName(this);
                if (processName != null && !"com.dravivo.horrorstory.gp".equals(processName)) {
                    WebView.setDataDirectorySuffix(processName);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the engine context is unset, creation stops here, so this launch handles no push
        // id, crash keys, HTTP trace factory or deep link.
        if(Cocos2dxActivity.getContext() == null)
        {
            return;
        }

        // A push click that starts the app comes in the launch intent. A push click on a running
        // activity arrives through onNewIntent instead.
        String pushId = getIntent().getStringExtra("PushClickData");
        if (pushId != null)
        {
            PushHelper.recordPushId(getApplicationContext(), pushId);
            Log.d("PushClickData", pushId);
        }

        // Crash reports sent after this point carry the engine helper's hashCode value under the
        // key "code", plus a breadcrumb marking that launch finished.
        FirebaseCrashlytics.getInstance().setCustomKey("code", String.valueOf(Cocos2dxHelper.hashCode));
        FirebaseCrashlytics.getInstance().log("LaunchOver");

        // Stores, in a static field of the engine's HTTP connection class, a factory that builds a
        // new TopWarAPM for each key it is given. Each instance wraps its own trace.
        Cocos2dxHttpURLConnection.apmFactory = new Cocos2dxHelper.APMFactory() {
            @Override
            public Cocos2dxHelper.APM createAPM(String key) {
                return new TopWarAPM(key);
            }
        };


        parseDeepLink();
    }

    /**
     * Scans the running-process list for the entry whose pid equals this process's pid and returns
     * its name. It returns null for a null context or no match, and also when the lookup throws,
     * including on a null process list.
     */
    public String getProcessName(Context context) {
        if (context == null) return null;
        try {
            ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo processInfo : manager.getRunningAppProcesses()) {
                if (processInfo.pid == android.os.Process.myPid()) {
                    return processInfo.processName;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Adapts the engine's APM interface to one Firebase Performance trace named by the constructor
     * key. start must come first, because putMetric, putArribute and stop do nothing while no
     * trace exists.
     */
    class TopWarAPM implements Cocos2dxHelper.APM {

        private Trace _trace;
        private String _traceName;

        public TopWarAPM(String key)
        {
            _traceName = key;
        }

        @Override
        public void start() {
            // The trace is created on the first start only, and a later start reuses the same
            // trace object.
            if (_trace == null)
            {
                _trace = FirebasePerformance.getInstance().newTrace(_traceName);
            }
            _trace.start();
        }

        @Override
        public void putMetric(String key, long value) {
            if (_trace == null){
                return;
            }
            _trace.putMetric(key, value);
        }

        @Override
        public void putArribute(String key, String value) {
            if (_trace == null){
                return;
            }
            _trace.putAttribute(key, value);
        }

        @Override
        public void stop() {
            if (_trace == null){
                return;
            }
            _trace.stop();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        PayHelper.getInstance().onResume();
    }

    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this intent instead of the launch intent.
        // parseDeepLink is not rerun here, so a deep link on a new intent is not processed.
        setIntent(intent);

        Bundle extras = intent.getExtras();
        // Going through getExtras lets an intent without extras yield null here rather than
        // failing.
        String pushId = extras == null ? null : extras.getString("PushClickData");
        if (pushId != null)
        {
            PushHelper.recordPushId(getApplicationContext(), pushId);
            Log.d("PushClickData", pushId);
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    /**
     * Sets DeepLink from the intent's data URI, or to an empty string when there is none, and
     * persists it; the empty case still overwrites any stored link. A non-null URI is also
     * reported with source 2. It then asks Facebook for a deferred link. If one arrives with a
     * target URI, it replaces DeepLink, is reported with source 1 and is persisted again, so a
     * deferred link takes precedence over the intent's.
     */
    void parseDeepLink() {
        Uri targetUrl = getIntent().getData();
        Log.d("MainActivity=","1="+targetUrl);
        String promotionDeepLink = "";
        if(targetUrl!=null){
            promotionDeepLink=targetUrl.toString();
            RGCocosCallbackHelper.callPostBIDeepLink(2, promotionDeepLink);
        }

        Log.d("MainActivity=","2=promotionDeepLink="+promotionDeepLink);
        RGAndroidCocosHelper.DeepLink = promotionDeepLink;
        CommonUtil.saveDeepLink(this, RGAndroidCocosHelper.DeepLink);


        // Fetch a deferred deep link from Facebook app links
        AppLinkData.fetchDeferredAppLinkData(this, new AppLinkData.CompletionHandler() {
            @Override
            public void onDeferredAppLinkDataFetched(AppLinkData appLinkData) {
                Log.d("MainActivity=","3 deeplink returned");

                // A null result, or a result without a target URI, leaves the value stored from
                // the intent in place.
                if (appLinkData == null) {
                    Log.d("MainActivity=","4 deeplink appLinkData is null");
                    return;
                }

                if (appLinkData.getTargetUri() == null) {
                    Log.d("MainActivity=","5 deeplink appLinkData getTargetUri is null");
                    return;
                }

                Log.d("MainActivity=","6 "+appLinkData.getTargetUri().toString());
                RGAndroidCocosHelper.DeepLink = appLinkData.getTargetUri().toString();
                RGCocosCallbackHelper.callPostBIDeepLink(1, RGAndroidCocosHelper.DeepLink);

                Log.d("MainActivity=","7=promotionDeepLink="+RGAndroidCocosHelper.DeepLink);
                CommonUtil.saveDeepLink(MainActivity.this, RGAndroidCocosHelper.DeepLink);
            }
        });
    }

    // Track user interaction events within the activity.
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        // Every touch goes to the SafeDK detector before normal dispatch, and the result of the
        // superclass dispatch is returned unchanged.
        DetectTouchUtils.activityOnTouch("org.coco2dx", ev);
        return super.dispatchTouchEvent(ev);
    }

}
