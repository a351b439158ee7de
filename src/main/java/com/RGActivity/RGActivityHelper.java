package com.RGActivity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.cocos2dx.javascript.AppActivity;

/**
 * The game activity as the helpers reach it. AppActivity registers itself in onCreate and hands
 * over the launch image it lays over the game view.
 */
public class RGActivityHelper {
    // Set by ActiveOnShow / ActiveOnHide from JS; AppActivity reads them.
    public static boolean onShowActive = false;
    public static boolean onHideActive = false;

    private static AppActivity currentActivity = null;
    private static View imgView = null;

    public static void init(AppActivity activity) {
        currentActivity = activity;
    }

    public static AppActivity getCurrentActivity() {
        return currentActivity;
    }

    /**
     * The activity itself, so that callers can start activities and show dialogs from it.
     */
    public static Context getContext() {
        return currentActivity;
    }

    public static String getResString(int resId) {
        return getContext().getResources().getString(resId);
    }

    public static void setImgView(View view) {
        imgView = view;
    }

    /**
     * Takes the launch image off the game view, on the UI thread. Later calls do nothing.
     */
    public static void removeImgView() {
        final View view = imgView;
        imgView = null;
        if (view == null || currentActivity == null) {
            return;
        }
        currentActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ViewGroup parent = (ViewGroup) view.getParent();
                if (parent != null) {
                    parent.removeView(view);
                }
            }
        });
    }

    /**
     * Called once login has finished: the client then shows the game, so a launch image still
     * laid over it (LaunchOver not yet received) is taken away.
     */
    public static void fixClient() {
        removeImgView();
    }
}
