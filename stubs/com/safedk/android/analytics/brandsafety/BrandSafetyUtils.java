// Stand-in for com.safedk.android.analytics.brandsafety.BrandSafetyUtils (SafeDK): a no-op; the
// caller starts the intent itself.
package com.safedk.android.analytics.brandsafety;

import android.content.Intent;

public class BrandSafetyUtils {
    public static void detectAdClick(Intent intent, String packageName) {
    }
}
