// Stand-in for the Cocos2d-x engine's Cocos2dxActivity: loads the engine's native library as the
// engine does (the name in the activity's "android.app.lib_name" meta-data), lays out the game
// view and runs the engine's "GL thread", a HandlerThread here, on which native code and JS run.
package org.cocos2dx.lib;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
    private static final String TAG = Cocos2dxActivity.class.getSimpleName();

    private static Cocos2dxActivity sContext = null;
    private static HandlerThread sGLThread;
    private static Handler sGLHandler;

    protected FrameLayout mFrameLayout = null;
    private Cocos2dxGLSurfaceView mGLSurfaceView = null;

    public static Context getContext() {
        return sContext;
    }

    /** The looper of the GL thread, started on first use. */
    public static synchronized Looper getGLThreadLooper() {
        if (sGLThread == null || !sGLThread.isAlive()) {
            sGLThread = new HandlerThread("GLThread");
            sGLThread.start();
            sGLHandler = new Handler(sGLThread.getLooper());
        }
        return sGLThread.getLooper();
    }

    public static void runOnGLThread(Runnable runnable) {
        getGLThreadLooper();
        sGLHandler.post(runnable);
    }

    public Cocos2dxGLSurfaceView getGLSurfaceView() {
        return mGLSurfaceView;
    }

    protected void onLoadNativeLibraries() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(getComponentName(), PackageManager.GET_META_DATA);
            String libName = info.metaData.getString("android.app.lib_name");
            System.loadLibrary(libName);
        } catch (Exception | UnsatisfiedLinkError e) {
            Log.e(TAG, "native library not loaded", e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onLoadNativeLibraries();
        sContext = this;
        Cocos2dxHelper.init(this);
        getGLThreadLooper();

        mFrameLayout = new FrameLayout(this);
        mGLSurfaceView = new Cocos2dxGLSurfaceView(this);
        mFrameLayout.addView(mGLSurfaceView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        setContentView(mFrameLayout);
        new Cocos2dxEditBox(this, mFrameLayout);
    }
}
