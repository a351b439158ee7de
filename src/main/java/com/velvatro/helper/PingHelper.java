package com.velvatro.helper;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.RGActivity.RGActivityHelper;
import com.cocos.helper.RGCocosCallbackHelper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URL;
import java.util.Locale;

/**
 * Picks the fastest game line and CDN for the game. Measuring runs on its own thread and the
 * choice goes to JS through js_GetFastLineHost and js_GetFastCDNAsync.
 */
public class PingHelper {
    public static final String TAG = "PingHelper";
    private static final int TIMEOUT_MS = 3000;

    private static PingHelper _instance;

    public static PingHelper getInstance() {
        if (_instance == null) {
            _instance = new PingHelper();
        }
        return _instance;
    }

    /**
     * The SIM's country, else the mobile network's, else the device locale's, compared with CN.
     */
    public boolean isInChina() {
        String country = "";
        TelephonyManager telephonyManager = (TelephonyManager) RGActivityHelper.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            country = telephonyManager.getSimCountryIso();
            if (TextUtils.isEmpty(country)) {
                country = telephonyManager.getNetworkCountryIso();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return "cn".equalsIgnoreCase(country);
    }

    /**
     * LineHosts lists the lines joined by ",", each "host:port" or a URL such as
     * "wss://host:port". Each is timed by a TCP connect; JS gets the fastest entry as given, or ""
     * when none answers: js_GetFastLineHost("host:port");
     */
    public void startLineTest(final String LineHosts) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fastest = "";
                long best = Long.MAX_VALUE;
                for (String entry : TextUtils.split(LineHosts, ",")) {
                    entry = entry.trim();
                    long cost = connectTime(entry);
                    Log.d(TAG, "line " + entry + " " + cost + "ms");
                    if (cost >= 0 && cost < best) {
                        best = cost;
                        fastest = entry;
                    }
                }
                RGCocosCallbackHelper.callCocosCreatorFunc("window.AppNativeJSCallback.js_GetFastLineHost(\"" + fastest + "\");");
            }
        }).start();
    }

    /**
     * Downloads the file at cdnPgUrl and at cdnDataUrl, one after the other, and tells JS the
     * address that gave the most bytes per second, or "" when both fail, with the cdnKey the game
     * sent: js_GetFastCDNAsync("cdnKey","url");
     */
    public void cdnDownloadBenchmark(final String cdnPgUrl, final String cdnDataUrl, final String cdnKey) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String fastest = "";
                double best = 0;
                for (String url : new String[]{cdnPgUrl, cdnDataUrl}) {
                    double speed = downloadSpeed(url);
                    Log.d(TAG, "cdn " + url + " " + speed + " bytes/s");
                    if (speed > best) {
                        best = speed;
                        fastest = url;
                    }
                }
                RGCocosCallbackHelper.callCocosCreatorFunc("window.AppNativeJSCallback.js_GetFastCDNAsync(\"" + cdnKey + "\",\"" + fastest + "\");");
            }
        }).start();
    }

    /** Milliseconds a TCP connect to the line takes, -1 when it fails. */
    private long connectTime(String entry) {
        Uri uri = Uri.parse(entry.contains("://") ? entry : "tcp://" + entry);
        int port = uri.getPort();
        if (port < 0) {
            port = "https".equals(uri.getScheme()) || "wss".equals(uri.getScheme()) ? 443 : 80;
        }
        long start = System.nanoTime();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(uri.getHost(), port), TIMEOUT_MS);
            return (System.nanoTime() - start) / 1000000;
        } catch (Exception e) {
            return -1;
        }
    }

    /** Bytes per second of a whole download of url, 0 when it fails. */
    private double downloadSpeed(String url) {
        HttpURLConnection connection = null;
        try {
            long start = System.nanoTime();
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return 0;
            }
            long bytes = 0;
            byte[] buffer = new byte[8192];
            try (InputStream in = connection.getInputStream()) {
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes += n;
                }
            }
            return bytes * 1e9 / Math.max(1, System.nanoTime() - start);
        } catch (Exception e) {
            return 0;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
