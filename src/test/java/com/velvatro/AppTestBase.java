package com.velvatro;

import android.content.Intent;
import android.os.Looper;

import com.velvatro.activity.MainActivity;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as the host does (MainActivity created, started, resumed and shown) before each
 * test, and lets its work run: settle() runs the main looper and the engine's GL thread and waits
 * briefly for background threads; js() is what native code evaluated in JS so far.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The intent MainActivity is launched with; null for the launcher's. */
    protected Intent launchIntent() {
        return null;
    }

    @Before
    public void launchApp() {
        clearJs();
        controller = Robolectric.buildActivity(MainActivity.class, launchIntent()).setup();
        activity = controller.get();
        settle();
    }

    /** Runs what is due on the main looper and the GL thread until both stay quiet (at most ~3 s). */
    protected void settle() {
        int quiet = 0;
        for (int round = 0; round < 120 && quiet < 4; round++) {
            int before = Cocos2dxJavascriptJavaBridge.evaluated.size();
            shadowOf(Looper.getMainLooper()).idle();
            shadowOf(Cocos2dxActivity.getGLThreadLooper()).idle();
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            boolean idle = shadowOf(Looper.getMainLooper()).isIdle()
                    && shadowOf(Cocos2dxActivity.getGLThreadLooper()).isIdle()
                    && before == Cocos2dxJavascriptJavaBridge.evaluated.size();
            quiet = idle ? quiet + 1 : 0;
        }
    }

    protected List<String> js() {
        synchronized (Cocos2dxJavascriptJavaBridge.evaluated) {
            return new ArrayList<>(Cocos2dxJavascriptJavaBridge.evaluated);
        }
    }

    protected void clearJs() {
        Cocos2dxJavascriptJavaBridge.evaluated.clear();
    }
}
