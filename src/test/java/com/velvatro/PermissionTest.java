/*
 * Drives RGAndroidCocosHelper.requestPermission for the camera and checks the JS callback it
 * sends. Without a dialog the answer comes at once from the permission state; with a dialog, a
 * system request goes out and the answer waits for onRequestPermissionsResult.
 */
package com.velvatro;

import android.Manifest;
import android.content.pm.PackageManager;

import com.cocos.helper.RGAndroidCocosHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** requestPermission and the answer the game hears: 0 granted, 1 denied with rationale, 2 denied for good. */
public class PermissionTest extends AppTestBase {
    private static final String CAMERA = Manifest.permission.CAMERA;

    /**
     * Builds the exact callback the test expects; contains matches whole recorded entries, so
     * quotes and spacing must match.
     */
    private String answer(int result) {
        return "window.AppNativeJSCallback.js_requestPermission(\"" + CAMERA + "\", " + result + ");";
    }

    @Test
    public void answeredAtOnceWithoutUi() {
        clearJs();
        RGAndroidCocosHelper.requestPermission(CAMERA, false);
        settle();
        assertTrue(js().contains(answer(2)));

        // State builds up through this test: rationale on but not granted gives 1, then granting
        // below gives 0 even with rationale still on and a dialog allowed.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(CAMERA, true);
        clearJs();
        RGAndroidCocosHelper.requestPermission(CAMERA, false);
        settle();
        assertTrue(js().contains(answer(1)));

        shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        clearJs();
        RGAndroidCocosHelper.requestPermission(CAMERA, true);
        settle();
        assertTrue(js().contains(answer(0)));
    }

    @Test
    public void withUiTheSystemDialogAnswers() {
        clearJs();
        RGAndroidCocosHelper.requestPermission(CAMERA, true);
        settle();
        // toString() searches across all entries, so any callback at all before the user answers
        // fails the test.
        assertFalse(js().toString().contains("js_requestPermission"));
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(20230, request.requestCode);
        assertArrayEquals(new String[]{CAMERA}, request.requestedPermissions);

        // Feeding back the same request code with a denial and no rationale yields 2.
        activity.onRequestPermissionsResult(20230, new String[]{CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        settle();
        assertTrue(js().contains(answer(2)));
    }
}
