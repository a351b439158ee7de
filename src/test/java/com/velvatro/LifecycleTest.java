/*
 * Checks that lifecycle calls from the game reach MainActivity the expected number of times. A
 * subclass counts onEnterGame and records each OnReadyToLogin flag before delegating. The @Before
 * method resets the helper's static once-only flags by reflection and turns off both
 * RGActivityHelper show/hide switches, then builds a fresh counting activity. Pausing and resuming
 * the base controller drives the show/hide test.
 */
package com.velvatro;

import com.RGActivity.RGActivityHelper;
import com.cocos.helper.RGAndroidCocosHelper;
import com.velvatro.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The game's lifecycle calls from JS reaching the activity. */
public class LifecycleTest extends AppTestBase {

    /** MainActivity, counting what the bridge hands it. */
    public static class CountingActivity extends MainActivity {
        /**
         * Incremented before delegating, so it counts every call that reached this activity.
         */
        int entered;
        /**
         * Each isFirst value in arrival order. The test expects exactly [true, false].
         */
        final List<Boolean> readyToLogin = new ArrayList<>();

        @Override
        public void onEnterGame() {
            entered++;
            super.onEnterGame();
        }

        @Override
        public void OnReadyToLogin(boolean isFirst) {
            readyToLogin.add(isFirst);
            super.OnReadyToLogin(isFirst);
        }
    }

    private CountingActivity counting;

    @Before
    public void startCounting() throws Exception {
        // The bridge's once-only flags live as long as the process; start them as a new one does.
        setFlag("hasCalledEnterGame", false);
        setFlag("isFirstCallReadyLogin", true);
        // With both switches off, pause and resume send nothing until the game asks through
        // ActiveOnHide and ActiveOnShow.
        RGActivityHelper.onShowActive = false;
        RGActivityHelper.onHideActive = false;
        // A second activity built after the base one. The assertions expect the static bridge
        // calls to reach this one.
        counting = Robolectric.buildActivity(CountingActivity.class).setup().get();
        settle();
    }

    /**
     * Writes a private static boolean field. setAccessible lifts the access check, and null is the
     * receiver because the field is static.
     */
    private static void setFlag(String name, boolean value) throws Exception {
        Field f = RGAndroidCocosHelper.class.getDeclaredField(name);
        f.setAccessible(true);
        f.setBoolean(null, value);
    }

    @Test
    public void enterGameRunsOnce() {
        RGAndroidCocosHelper.callOnEnterGame();
        RGAndroidCocosHelper.callOnEnterGame();
        settle();
        assertEquals(1, counting.entered);
    }

    @Test
    public void readyToLoginIsFirstOnlyOnce() {
        RGAndroidCocosHelper.callOnReadyToLogin();
        RGAndroidCocosHelper.callOnReadyToLogin();
        settle();
        assertEquals(Arrays.asList(true, false), counting.readyToLogin);
    }

    @Test
    public void showAndHideReachJsOnceAskedFor() {
        clearJs();
        // Before either switch is on, a pause and a resume must produce no script at all.
        controller.pause().resume();
        settle();
        assertEquals(0, js().size());

        RGAndroidCocosHelper.ActiveOnHide();
        RGAndroidCocosHelper.ActiveOnShow();
        // Once both have been asked for, the pause sends js_ActiveOnHide and the resume sends
        // js_ActiveOnShow, in that order.
        controller.pause().resume();
        settle();
        assertEquals(Arrays.asList("window.AppNativeJSCallback.js_ActiveOnHide();",
                "window.AppNativeJSCallback.js_ActiveOnShow();"), js());
    }
}
