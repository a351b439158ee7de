/*
 * Shares a link with the Facebook SDK share dialog, but first tries to make sure the Facebook
 * app's platform provider reports at least one protocol version. shareLink passes the dialog work
 * as a callback to startFacebookShareChecking. That method asks
 * fetchAllAvailableProtocolVersionsForAppInfo for versions. If none come back and the app can be
 * launched, it launches Facebook and checks again after a delay on the main looper. Each chain of
 * checks ends by running the share action once.
 */
package com.velvatro.helper

import android.app.Activity
import android.content.ContentResolver
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ProviderInfo
import android.database.Cursor
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.facebook.share.model.ShareLinkContent
import com.facebook.share.widget.ShareDialog
import java.util.TreeSet

object FacebookShareWrapper {
    private const val TAG = "FacebookShareWrapper"
    private const val FACEBOOK_PACKAGE_NAME = "com.facebook.katana"
    private const val CHECK_FACEBOOK_TIMES = 3
    /**
     * Delay in milliseconds between launching Facebook and the next check.
     */
    private const val CHECK_FACEBOOK_INTERVAL = 1000

    fun shareLink(activity: Activity, realLink: String) {
        // The share runs either within this call or later from a main-looper callback, so the
        // dialog may not be showing yet when shareLink returns.
        startFacebookShareChecking(0, activity) {
            Log.d(TAG, " shareLink invoke ")
            val linkContent = ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(realLink))
                .build()

            val shareDialog = ShareDialog(activity)
            shareDialog.show(linkContent, ShareDialog.Mode.AUTOMATIC)
        }
    }

    fun startFacebookShareChecking(
        index: Int,
        activity: Activity,
        shareAction: (() -> Unit)?
    ) {
        // A non-empty version set is taken to mean Facebook is ready, so sharing goes ahead at
        // once.
        if (fetchAllAvailableProtocolVersionsForAppInfo(
                activity,
                FACEBOOK_PACKAGE_NAME
            ).size > 0
        ) {
            Log.d(TAG, " Facebook is running ")
            Log.d(TAG, " Facebook is running or not install ")
            shareAction?.invoke()
            return
        }

        // With a limit of 3, the calls with index 0, 1 and 2 may launch Facebook. The call with
        // index 3 shares whether or not any versions were found.
        if (index >= CHECK_FACEBOOK_TIMES) {
            Log.d(TAG, " direct invoke ")
            shareAction?.invoke()
            return
        }

        val launchIntent: Intent? = activity.packageManager.getLaunchIntentForPackage(
            FACEBOOK_PACKAGE_NAME
        )
        // A null launch intent means no launchable Facebook package, so the share runs now rather
        // than waiting.
        if (launchIntent != null) {
            try {
                Log.d(TAG, " try open Facebook ")
                activity.startActivity(launchIntent)
            } catch (exception: Exception) {
                val message = exception.message
                Log.e(
                    TAG,
                    " start activity failed " + "intent = " + launchIntent + ", error msg = " + message,
                    exception
                )
                Log.d(TAG, " Facebook is running or not install ")
                shareAction?.invoke()
                return
            }

            // The recheck runs on the UI thread one interval later, with the index raised by one.
            Handler(Looper.getMainLooper()).postDelayed(
                {
                    startFacebookShareChecking(index + 1, activity, shareAction)
                }, CHECK_FACEBOOK_INTERVAL.toLong()
            )
        } else {
            Log.d(TAG, " Facebook is running or not install ")
            shareAction?.invoke()
        }
    }

    /**
     * Reads the "version" column from the package's PlatformProvider and collects each row's
     * integer into a sorted set. A provider that can't be resolved, or a failed query, gives an
     * empty set.
     */
    fun fetchAllAvailableProtocolVersionsForAppInfo(
        activity: Activity,
        packageName: String
    ): TreeSet<Int> {
        val availableVer = TreeSet<Int>()

        val contentResolver: ContentResolver =
            activity.applicationContext.contentResolver
        val projection = arrayOf("version")
        val uri: Uri = Uri.parse("content://$packageName.provider.PlatformProvider/versions")
        var cursor: Cursor? = null

        try {
            val packageManager: PackageManager = activity.applicationContext.packageManager

            // only query the versions if the app's platform provider can be resolved
            var providerInfo: ProviderInfo? = null
            // Resolving the provider first means the versions URI is queried only when some
            // installed package serves it.
            try {
                providerInfo = packageManager.resolveContentProvider(
                     "$packageName.provider.PlatformProvider", 0
                )
            } catch (e: Exception) {
                Log.e("FBSDK", "Failed to query content resolver.", e)
            }
            if (providerInfo != null) {
                try {
                    cursor = contentResolver.query(uri, projection, null, null, null)
                } catch (e: Exception) {
                    Log.e("FBSDK", "Failed to query content resolver.")
                }
                // A failed query leaves cursor null and the set empty. If reading rows fails, the
                // outer catch returns whatever versions were read before the failure.
                if (cursor != null) {
                    while (cursor.moveToNext()) {
                        // If the column is missing, getColumnIndex gives -1 and getInt then
                        // throws, which lands in the outer catch.
                        val version: Int = cursor.getInt(cursor.getColumnIndex("version"))
                        availableVer.add(version)
                    }
                }
            }
            return availableVer
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Closes the cursor on every path, including the return inside the try block.
            cursor?.close()
        }

        return availableVer
    }
}
