// Stand-in for the Cocos2d-x engine's Cocos2dxHelper: the build code and the APM hooks only.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.pm.PackageInfo;

public class Cocos2dxHelper {

    /** Identifies the running build (package and version), set when the engine starts. */
    public static int hashCode = 0;

    /** One traced operation (an HTTP request of the engine). */
    public interface APM {
        void start();
        void putMetric(String key, long value);
        void putArribute(String key, String value);
        void stop();
    }

    public interface APMFactory {
        APM createAPM(String key);
    }

    static void init(Activity activity) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            hashCode = (info.packageName + ":" + info.versionName + ":" + info.versionCode).hashCode();
        } catch (Exception e) {
            hashCode = activity.getPackageName().hashCode();
        }
    }
}
