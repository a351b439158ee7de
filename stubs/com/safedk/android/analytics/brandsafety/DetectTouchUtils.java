// Stand-in for com.safedk.android.analytics.brandsafety.DetectTouchUtils (SafeDK): a no-op; the
// caller dispatches the touch itself.
package com.safedk.android.analytics.brandsafety;

import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String packageName, MotionEvent event) {
    }
}
