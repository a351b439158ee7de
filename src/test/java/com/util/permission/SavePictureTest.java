/*
 * Tests how the bridge saves images into the public Pictures directory. One path copies a
 * screenshot from the app's files directory and waits on the storage permission while the reported
 * SDK is lowered to Android 10. The other downloads an album image over HTTP from a local server.
 * Each case checks both the file on disk and the JS callback, which carries the name and true or
 * false. Every test uses its own file names so their results can't mix.
 */
package com.util.permission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.cocos.helper.RGAndroidCocosHelper;
import com.sun.net.httpserver.HttpServer;
import com.velvatro.AppTestBase;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SavePictureTest extends AppTestBase {

    /**
     * A fixed payload that the saved files are compared against byte for byte.
     */
    private static final byte[] PICTURE = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};

    private File saved(String name) {
        // Where saved images are expected: the public Pictures directory, under the name passed to
        // the save call.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), name);
    }

    /** Below Android 11 the save waits for the storage permission, answered through AppActivity. */
    private void screenShotAnswered(String name, int grant) throws Exception {
        // The screenshot is taken from a file of the same name in the app's files directory, so it
        // is written before the save is asked for.
        Files.write(new File(activity.getFilesDir(), name).toPath(), PICTURE);
        int sdk = Build.VERSION.SDK_INT;
        // Forces SDK_INT down so the permission path runs. The finally block puts the real value
        // back, so later tests never see the lowered SDK.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.Q);
        try {
            RGAndroidCocosHelper.saveScreenShot(name);
            settle();
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
            // Nothing may be written while the request is still unanswered.
            assertFalse(saved(name).exists());
            // Answers the request as the system would: one result for the one requested
            // permission, given the same request code.
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{grant});
            settle();
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void screenShotSavedOnceStorageGranted() throws Exception {
        screenShotAnswered("shot1.png", PackageManager.PERMISSION_GRANTED);
        assertArrayEquals(PICTURE, Files.readAllBytes(saved("shot1.png").toPath()));
        assertTrue(js().contains("window.AppNativeJSCallback.js_saveScreenShot(\"shot1.png\", true);"));
    }

    @Test
    public void screenShotNotSavedWhenStorageDenied() throws Exception {
        screenShotAnswered("shot2.png", PackageManager.PERMISSION_DENIED);
        assertFalse(saved("shot2.png").exists());
        assertTrue(js().contains("window.AppNativeJSCallback.js_saveScreenShot(\"shot2.png\", false);"));
    }

    private void waitForAnswer() {
        // Polls for up to 40 settle rounds, because the download runs off the looper threads and
        // settle waits only briefly for those. It stops as soon as any album callback has been
        // evaluated.
        for (int i = 0; i < 40 && !js().toString().contains("js_saveImageToPhotosAlbum"); i++) {
            settle();
        }
    }

    @Test
    public void albumImageDownloadedFromUrlOrNotSaved() throws Exception {
        // Port 0 lets the system pick a free port; the real port is read back below to build the
        // URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Only /pic.png has a handler, so the request for /missing.png fails and the second save
        // must report false.
        server.createContext("/pic.png", exchange -> {
            exchange.sendResponseHeaders(200, PICTURE.length);
            try (OutputStream body = exchange.getResponseBody()) {
                body.write(PICTURE);
            }
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            RGAndroidCocosHelper.saveImageToPhotosAlbum("album.png", base + "/pic.png");
            waitForAnswer();
            assertArrayEquals(PICTURE, Files.readAllBytes(saved("album.png").toPath()));
            assertTrue(js().contains("window.AppNativeJSCallback.js_saveImageToPhotosAlbum(\"album.png\", true);"));

            // Clears the recorded JS so that waitForAnswer waits for the second callback rather
            // than returning on the first.
            clearJs();
            RGAndroidCocosHelper.saveImageToPhotosAlbum("missing.png", base + "/missing.png");
            waitForAnswer();
            assertFalse(saved("missing.png").exists());
            assertTrue(js().contains("window.AppNativeJSCallback.js_saveImageToPhotosAlbum(\"missing.png\", false);"));
        } finally {
            // Stops with no delay, in finally, so the server goes away even when an assertion
            // fails.
            server.stop(0);
        }
    }
}
