/*
 * Launches MainActivity with a VIEW deep link and checks what the start records: a Crashlytics key
 * and log, an HTTP request traced through Firebase Performance, and the deep link kept in the
 * helper, shared preferences and a JS call. A second test delivers a push click to the running
 * activity.
 */
package com.velvatro;

import android.content.Intent;
import android.net.Uri;

import com.cocos.helper.RGAndroidCocosHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;
import com.sun.net.httpserver.HttpServer;
import com.util.SharePreferenceUtil;
import com.velvatro.helper.PushHelper;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxHttpURLConnection;
import org.junit.Before;
import org.junit.Test;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** MainActivity's start, and a push click arriving while it runs. */
public class StartTest extends AppTestBase {
    private static final String LINK = "https://example.com/invite?from=friend";

    @Override
    protected Intent launchIntent() {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(LINK));
    }

    @Before
    @Override
    public void launchApp() {
        // Static records are reset before super.launchApp(), so the assertions see only what this
        // launch writes.
        Cocos2dxHttpURLConnection.apmFactory = null;
        FirebaseCrashlytics.getInstance().logs.clear();
        FirebaseCrashlytics.getInstance().customKeys.clear();
        super.launchApp();
    }

    @Test
    public void startTagsCrashesTracesRequestsAndSendsTheDeepLink() throws Exception {
        // The "code" key holds Cocos2dxHelper.hashCode as a decimal string.
        assertEquals(String.valueOf(Cocos2dxHelper.hashCode), FirebaseCrashlytics.getInstance().customKeys.get("code"));
        assertTrue(FirebaseCrashlytics.getInstance().logs.contains("LaunchOver"));

        // Port 0 lets the system pick a free loopback port, read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ping", exchange -> {
            byte[] body = "pong".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/ping";
            // request returns the status code and body joined by one space.
            assertEquals("200 pong", Cocos2dxHttpURLConnection.request("GET", url, null));
        } finally {
            server.stop(0);
        }
        Trace trace = FirebasePerformance.getInstance().traces.get(FirebasePerformance.getInstance().traces.size() - 1);
        // The trace is named host plus path with no scheme or port, is both started and stopped,
        // and carries the method as an attribute and the status as a long metric.
        assertEquals("127.0.0.1/ping", trace.name);
        assertTrue(trace.started && trace.stopped);
        assertEquals("GET", trace.attributes.get("method"));
        assertEquals(Long.valueOf(200), trace.metrics.get("code"));

        assertEquals(LINK, RGAndroidCocosHelper.DeepLink);
        assertEquals(LINK, SharePreferenceUtil.getSharePreferenceString(activity, "DeepLinkData", ""));
        // The deep link reaches JS with 2 as the first argument.
        assertTrue(js().contains("window.AppNativeJSCallback.js_PostBIDeepLink(2,'" + LINK + "');"));
    }

    @Test
    public void pushClickOnRunningActivityIsRecorded() {
        controller.newIntent(new Intent().putExtra("PushClickData", "push-7"));
        settle();
        assertEquals("push-7", PushHelper.getAllPushedIds(activity));
        // getIntent() giving the new extra shows the running activity took on the delivered
        // intent.
        assertEquals("push-7", activity.getIntent().getStringExtra("PushClickData"));
    }
}
