package com.util.net;

import android.content.Context;
import android.util.Log;

import com.cocos.helper.RGAndroidCocosHelper;
import com.cocos.helper.RGCocosCallbackHelper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Checks the network environment for the game: the active connection, and whether the address
 * in path answers and how fast. The result goes to JS as js_startNetCheck("path",1,200,35); with
 * the connection as GetNetworkState gives it, the HTTP status (-1 when the address can't be
 * reached) and the milliseconds the request took.
 */
public class NetEnvChecker {
    private static final String TAG = "NetEnvChecker";
    private static final int TIMEOUT_MS = 5000;

    /** The connection is read through the bridge's GetNetworkState, so context is not kept. */
    public NetEnvChecker(Context context) {
    }

    public void startCheckNet(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int netState = RGAndroidCocosHelper.GetNetworkState();
                int code = -1;
                long start = System.nanoTime();
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(path).openConnection();
                    connection.setConnectTimeout(TIMEOUT_MS);
                    connection.setReadTimeout(TIMEOUT_MS);
                    code = connection.getResponseCode();
                } catch (Exception e) {
                    Log.d(TAG, "check " + path + " failed: " + e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                long cost = (System.nanoTime() - start) / 1000000;
                RGCocosCallbackHelper.callCocosCreatorFunc("window.AppNativeJSCallback.js_startNetCheck(\"" + path + "\"," + netState + "," + code + "," + cost + ");");
            }
        }).start();
    }
}
