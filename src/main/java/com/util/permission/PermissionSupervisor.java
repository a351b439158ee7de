/*
 * Copies a picture into the shared Pictures folder and reports the outcome to the game's JS as a
 * file name and a true or false flag. request decides whether the storage permission must be asked
 * first. If it must, the activity, file name and url wait in the pending fields until AppActivity
 * passes the answer to onRequestPermissionsResult; otherwise request goes straight to save. save
 * runs copy, then tell picks the JS callback by whether url is null. The one shared instance holds
 * a single pending request, so a second request before the answer replaces the first.
 */
package com.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.cocos.helper.RGCocosCallbackHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Saves pictures into the device's pictures: the engine's screenshot (js_saveScreenShot) and an
 * image from a url (js_saveImageToPhotosAlbum), each told to JS as (fileName, saved). Below
 * Android 11 the storage permission is asked first; AppActivity hands the answer on to
 * onRequestPermissionsResult.
 */
public class PermissionSupervisor {
    private static final String TAG = "PermissionSupervisor";
    /**
     * AppActivity hands every permission answer here, including those for its own code 20230, so
     * this code must stay different from 20230 for the filter in onRequestPermissionsResult to
     * work.
     */
    public static final int REQUEST_SAVE = 20231;

    private static PermissionSupervisor _instance;

    /**
     * Non-null only while a permission answer is awaited; onRequestPermissionsResult uses it as
     * the flag that a save is pending.
     */
    private Activity pendingActivity;
    private String pendingFileName;
    private String pendingUrl;

    public static PermissionSupervisor getInstance() {
        if(_instance == null) {
            _instance = new PermissionSupervisor();
        }
        return _instance;
    }

    /** fileName is the screenshot that the engine wrote into its writable path (files dir). */
    public void requestSavePermissions(Activity activity, String fileName) {
        request(activity, fileName, null);
    }

    public void requestSaveAlbumPermissions(Activity activity, String fileName, String url) {
        request(activity, fileName, url);
    }

    private void request(Activity activity, String fileName, String url) {
        // From Android 11 (R) on, the check is skipped and the save goes ahead at once. Below
        // that, the dialog appears only when the permission is not yet granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingActivity = activity;
            pendingFileName = fileName;
            pendingUrl = url;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_SAVE);
            return;
        }
        save(activity, fileName, url);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Ignores other request codes, and answers that arrive with nothing pending.
        if (requestCode != REQUEST_SAVE || pendingActivity == null) {
            return;
        }
        Activity activity = pendingActivity;
        // Cleared before saving so that a repeated answer for the same request does nothing; the
        // pending name and url are still read below.
        pendingActivity = null;
        // An empty grantResults, as when the dialog is dismissed, counts as denied.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            save(activity, pendingFileName, pendingUrl);
        } else {
            tell(pendingFileName, pendingUrl, false);
        }
    }

    private void save(final Activity activity, final String fileName, final String url) {
        if (url == null) {
            // A screenshot from the files dir is copied on the calling thread.
            tell(fileName, null, copy(activity, fileName, null));
            return;
        }
        // The download must not run on the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                tell(fileName, url, copy(activity, fileName, url));
            }
        }).start();
    }

    private boolean copy(Activity activity, String fileName, String url) {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File target = new File(dir, fileName);
        dir.mkdirs();
        // A null url reads the engine's file of the same name from the files dir; otherwise the
        // picture streams from the url.
        try (InputStream in = url == null ? new FileInputStream(new File(activity.getFilesDir(), fileName))
                : new URL(url).openStream();
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } catch (Exception e) {
            Log.d(TAG, "save " + fileName + ": " + e);
            // Removes a partly written file so no broken picture is left in Pictures.
            target.delete();
            return false;
        }
        // Lets the media store index the new file so gallery apps can list it.
        MediaScannerConnection.scanFile(activity, new String[]{target.getAbsolutePath()}, null, null);
        return true;
    }

    private void tell(String fileName, String url, boolean saved) {
        // Uses the same null test as save, so a null url always answers through the screenshot
        // callback.
        String name = url == null ? "js_saveScreenShot" : "js_saveImageToPhotosAlbum";
        RGCocosCallbackHelper.callCocosCreatorFunc("window.AppNativeJSCallback." + name + "(\"" + fileName + "\", " + saved + ");");
    }
}
