/*
 * Runs the helper's network features against loopback endpoints only. The endpoints are a com.sun
 * HttpServer on a free port, ports that refuse connections, and a listening socket whose queue is
 * filled so that one line answers late. The HttpServer sends 256 KiB at /fast in one write and at
 * /slow in timed pieces. The helper answers from background work, so awaitJs repeatedly settles
 * and scans the recorded scripts until a matching call appears, and the answer is compared as a
 * whole string. The APK test follows the download to the install intent and reads the file back
 * through the content resolver.
 */
package com.velvatro;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import com.cocos.helper.RGAndroidCocosHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fastest line and CDN, the net check, the APK upgrade and the in-China check, all on loopback. */
public class NetworkTest extends AppTestBase {
    /**
     * 256 KiB, filled with 'x' by serve(). The download test compares the saved file against it
     * byte for byte.
     */
    private static final byte[] DATA = new byte[256 * 1024];

    private HttpServer server;

    /** Serves DATA at /fast at once, at /slow in 16 pieces 40 ms apart, and 404 elsewhere. */
    private String serve() throws Exception {
        Arrays.fill(DATA, (byte) 'x');
        // Port 0 lets the system pick a free port, and backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            if (!path.equals("/fast") && !path.equals("/slow")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // The full length is announced up front, so the client knows the size even while /slow
            // is still sending.
            exchange.sendResponseHeaders(200, DATA.length);
            try (OutputStream out = exchange.getResponseBody()) {
                // On /slow each piece is 256 KiB / 16 = 16 KiB, followed by 40 ms, about 640 ms in
                // all. /fast writes everything in one piece and never sleeps.
                int piece = path.equals("/fast") ? DATA.length : DATA.length / 16;
                for (int i = 0; i < DATA.length; i += piece) {
                    out.write(DATA, i, piece);
                    out.flush();
                    if (piece < DATA.length) {
                        Thread.sleep(40);
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt flag that the catch cleared.
                Thread.currentThread().interrupt();
            }
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stopped with no delay, so the port is released after each test.
        if (server != null) {
            server.stop(0);
        }
    }

    /** A loopback port that refuses connections. */
    private static int closedPort() throws Exception {
        // Binds a free loopback port and closes it when the block ends, leaving a port where
        // connecting is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    /** Waits for the background work to tell JS something starting with prefix, and returns it. */
    private String awaitJs(String prefix) throws InterruptedException {
        // Up to 200 rounds with 50 ms sleeps, about 10 s, before failing with the scripts seen so
        // far.
        for (int i = 0; i < 200; i++) {
            settle();
            for (String script : js()) {
                if (script.startsWith(prefix)) {
                    return script;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + prefix + " in " + js());
    }

    @Test
    public void fastestLineHostSkipsTheUnreachableOne() throws Exception {
        // Backlog 50 and never accepted: the system completes connections into the queue, so this
        // line answers at once.
        ServerSocket fast = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        // A full accept queue drops the next connect's SYN; the client retries after about 1 s,
        // when a place has been freed (late, so that a slowly started measuring thread still
        // meets the full queue), so this line answers, but slowly.
        final ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // These two waiting connections fill the single-place queue of slow, so the measuring
        // connect is held back.
        Socket[] queued = new Socket[2];
        for (int i = 0; i < queued.length; i++) {
            queued[i] = new Socket("127.0.0.1", slow.getLocalPort());
        }
        // After 900 ms one queued connection is accepted, which frees a place for the retried
        // connect.
        new Thread(() -> {
            try {
                Thread.sleep(900);
                slow.accept();
            } catch (Exception ignored) {
            }
        }).start();
        try {
            String fastLine = "127.0.0.1:" + fast.getLocalPort();
            RGAndroidCocosHelper.GetFastLineHost("127.0.0.1:" + closedPort() + ",wss://127.0.0.1:" + slow.getLocalPort() + "," + fastLine);
            assertEquals("window.AppNativeJSCallback.js_GetFastLineHost(\"" + fastLine + "\");", awaitJs("window.AppNativeJSCallback.js_GetFastLineHost"));

            clearJs();
            // A single refused candidate still produces an answer, with an empty host.
            RGAndroidCocosHelper.GetFastLineHost("127.0.0.1:" + closedPort());
            assertEquals("window.AppNativeJSCallback.js_GetFastLineHost(\"\");", awaitJs("window.AppNativeJSCallback.js_GetFastLineHost"));
        } finally {
            fast.close();
            slow.close();
            for (Socket socket : queued) {
                socket.close();
            }
        }
    }

    @Test
    public void fastestCdnAndAFailingOne() throws Exception {
        String base = serve();
        // /fast beats /slow, and the answer carries the tag cdn1 and the winning URL.
        RGAndroidCocosHelper.GetFastCDNAsync(base + "/slow", base + "/fast", "cdn1");
        assertEquals("window.AppNativeJSCallback.js_GetFastCDNAsync(\"cdn1\",\"" + base + "/fast\");",
                awaitJs("window.AppNativeJSCallback.js_GetFastCDNAsync(\"cdn1\""));

        // A 404 candidate loses even to /slow.
        RGAndroidCocosHelper.GetFastCDNAsync(base + "/missing", base + "/slow", "cdn2");
        assertEquals("window.AppNativeJSCallback.js_GetFastCDNAsync(\"cdn2\",\"" + base + "/slow\");",
                awaitJs("window.AppNativeJSCallback.js_GetFastCDNAsync(\"cdn2\""));

        // When both candidates fail, the answer carries an empty URL.
        RGAndroidCocosHelper.GetFastCDNAsync(base + "/missing", "http://127.0.0.1:" + closedPort() + "/fast", "cdn3");
        assertEquals("window.AppNativeJSCallback.js_GetFastCDNAsync(\"cdn3\",\"\");",
                awaitJs("window.AppNativeJSCallback.js_GetFastCDNAsync(\"cdn3\""));
    }

    @Test
    public void netCheckOnReachableAndUnreachableTargets() throws Exception {
        String reachable = serve() + "/fast";
        RGAndroidCocosHelper.startNetCheck(reachable);
        String answer = awaitJs("window.AppNativeJSCallback.js_startNetCheck(\"" + reachable + "\"");
        // After the quoted target, the reply must carry a non-empty quoted string, one digit that
        // may be negative, the status 200 and a non-negative integer.
        assertTrue(answer, answer.matches(".*\\(\"[^\"]+\",-?\\d,200,\\d+\\);"));

        String unreachable = "http://127.0.0.1:" + closedPort() + "/";
        RGAndroidCocosHelper.startNetCheck(unreachable);
        answer = awaitJs("window.AppNativeJSCallback.js_startNetCheck(\"" + unreachable + "\"");
        // A refused target reports -1 where the status would be, followed by a number.
        assertTrue(answer, answer.matches(".*,-1,\\d+\\);"));
    }

    @Test
    public void downloadNewApkOpensTheInstallerOnTheDownloadedFile() throws Exception {
        String base = serve();
        // Drains the activities started earlier, so the first intent seen after the download is
        // the installer.
        while (shadowOf(activity.getApplication()).getNextStartedActivity() != null) {
        }
        // true only means the download was accepted. The install intent comes later and is polled
        // for up to about 10 s.
        assertTrue(RGAndroidCocosHelper.DownloadNewApk(base + "/fast"));
        Intent install = null;
        for (int i = 0; i < 200 && install == null; i++) {
            Thread.sleep(50);
            settle();
            install = shadowOf(activity.getApplication()).getNextStartedActivity();
        }
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer must be granted read access to the content URI.
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // Reading through the URI shows the saved file holds all 256 KiB unchanged.
        try (InputStream in = activity.getContentResolver().openInputStream(install.getData())) {
            ByteArrayOutputStream read = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                read.write(buffer, 0, n);
            }
            assertArrayEquals(DATA, read.toByteArray());
        }

        // An unparsable URL is refused at once with false. A 404 URL is accepted, but no activity
        // has been started after the 500 ms wait.
        assertFalse(RGAndroidCocosHelper.DownloadNewApk("not a url"));
        assertTrue(RGAndroidCocosHelper.DownloadNewApk(base + "/missing"));
        Thread.sleep(500);
        settle();
        assertNull(shadowOf(activity.getApplication()).getNextStartedActivity());
    }

    @Test
    public void inChinaByTheDeviceCountry() {
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country decides the result: cn gives true and us gives false.
        shadowOf(telephony).setSimCountryIso("cn");
        assertTrue(RGAndroidCocosHelper.IsInChina());
        shadowOf(telephony).setSimCountryIso("us");
        assertFalse(RGAndroidCocosHelper.IsInChina());
    }
}
