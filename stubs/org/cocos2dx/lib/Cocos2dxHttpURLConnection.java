// Stand-in for the Cocos2d-x engine's Cocos2dxHttpURLConnection: the HTTP request helper that the
// engine's XMLHttpRequest runs on. Each request is traced through an APM from apmFactory when one
// is set (named by the request's host and path).
package org.cocos2dx.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public class Cocos2dxHttpURLConnection {

    public static Cocos2dxHelper.APMFactory apmFactory = null;

    /**
     * Sends one request and returns the status code and the response body, as "200 body".
     * body may be null.
     */
    public static String request(String method, String url, String body) throws IOException {
        URL u = new URL(url);
        Cocos2dxHelper.APM apm = apmFactory == null ? null : apmFactory.createAPM(u.getHost() + u.getPath());
        if (apm != null) {
            apm.start();
            apm.putArribute("method", method);
        }
        HttpURLConnection conn = (HttpURLConnection) u.openConnection();
        try {
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setRequestMethod(method);
            if (body != null) {
                conn.setDoOutput(true);
                OutputStream out = conn.getOutputStream();
                out.write(body.getBytes(StandardCharsets.UTF_8));
                out.close();
            }
            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) {
                    content.write(buf, 0, n);
                }
                in.close();
            }
            if (apm != null) {
                apm.putMetric("code", code);
                apm.putMetric("size", content.size());
            }
            return code + " " + content.toString("UTF-8");
        } finally {
            conn.disconnect();
            if (apm != null) {
                apm.stop();
            }
        }
    }
}
