/*
 * Downloads an APK and opens the system installer on it. doUpgrade parses the url on the caller's
 * thread, then streams the file on a new thread into the cache. It posts install to the main
 * looper only after a 200 response has been copied without an exception. install wraps the file in
 * a FileProvider content uri and grants the installer read access.
 */
package com.velvatro.helper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.RGActivity.RGActivityHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * Downloads a new APK of the game and hands it to the system installer.
 */
public class RGUpgradeHelper {
    private static final String TAG = "RGUpgradeHelper";
    private static final String APK_MIME = "application/vnd.android.package-archive";

    private final Context mContext;

    public RGUpgradeHelper() {
        // Holds the application context, never an activity; that is why install needs
        // FLAG_ACTIVITY_NEW_TASK.
        mContext = RGActivityHelper.getContext().getApplicationContext();
    }

    /**
     * A malformed url throws here. The download runs on its own thread into the cache folder
     * that R.xml.file_paths shares; when it ends with the whole file, the installer opens on it
     * through the FileProvider. A failed download is only logged.
     */
    public void doUpgrade(String url) throws MalformedURLException {
        final URL apkUrl = new URL(url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The path is fixed, so each download overwrites the previous one.
                final File apk = new File(mContext.getCacheDir(), "upgrade/upgrade.apk");
                HttpURLConnection connection = null;
                try {
                    // Creates the upgrade folder first, since FileOutputStream fails when its
                    // parent folder is missing.
                    apk.getParentFile().mkdirs();
                    connection = (HttpURLConnection) apkUrl.openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log.d(TAG, "download failed: " + connection.getResponseCode());
                        // Returns without installing; the finally block still disconnects.
                        return;
                    }
                    try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(apk)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, "download failed: " + e);
                    return;
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
                // install starts an activity, so it is posted to the main thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        install(apk);
                    }
                });
            }
        }).start();
    }

    private void install(File apk) {
        // The authority has to match the app's FileProvider, and the cache path has to be one it
        // shares, or getUriForFile throws.
        Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, APK_MIME);
        // The read grant lets the installer open the content uri. NEW_TASK is required when
        // starting an activity from a non-activity context.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
