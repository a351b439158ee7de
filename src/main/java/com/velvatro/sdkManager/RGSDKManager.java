package com.velvatro.sdkManager;

import android.app.Dialog;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.RGActivity.RGActivityHelper;
import com.dravivo.horrorstory.gp.databinding.CsConfirmDialogBinding;
import com.facebook.login.LoginManager;
import com.velvatro.helper.StatisticsHelper;

import java.util.HashMap;
import java.util.Map;

import org.cocos2dx.javascript.AppActivity;

/**
 * Hands the game's account and analytics calls on to StatisticsHelper and the login SDKs.
 */
public class RGSDKManager {
    public static final String LOG_TAG = "RGSDKManager";

    // True while the leave-game confirmation is up, so a second GameOver does not stack another.
    private static boolean isAskingExit = false;

    public static void rg_onLoginFinish(String uid) {
        Log.d(LOG_TAG, "rg_onLoginFinish:" + uid);
        StatisticsHelper.updateGameInfo("Login", uid, "", "", 0, "", 0, "");
    }

    /**
     * Signs out of Facebook and clears the analytics user id.
     */
    public static void rg_userLogout() {
        Log.d(LOG_TAG, "rg_userLogout");
        LoginManager.getInstance().logOut();
        StatisticsHelper.updateGameInfo("Logout", null, "", "", 0, "", 0, "");
    }

    /**
     * Entering the server: the role id serves as the distinct id.
     */
    public static void rg_updateGameInfo(String uid, String roleName, String sid, String roleId, int level,
                                         String vipLevel, int headId, String socialInfo) {
        Log.d(LOG_TAG, "rg_updateGameInfo:" + uid + "," + roleName + "," + sid + "," + roleId + "," + level + "," + vipLevel);
        StatisticsHelper.updateGameInfo("EnterServer", uid, String.valueOf(level), roleName, 0, sid, 0, roleId);
    }

    /**
     * Asks the player to confirm leaving the game. Returns false when it did not ask: no activity,
     * the activity is already finishing, or the question is already up.
     */
    public static boolean rg_gameOver() {
        final AppActivity activity = RGActivityHelper.getCurrentActivity();
        if (activity == null || activity.isFinishing() || isAskingExit) {
            return false;
        }
        isAskingExit = true;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                CsConfirmDialogBinding binding = CsConfirmDialogBinding.inflate(activity.getLayoutInflater());
                dialog.setContentView(binding.getRoot());
                dialog.setCancelable(false);
                // exitBtn0 leaves the game, exitBtn1 goes back to it.
                binding.exitBtn0.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isAskingExit = false;
                        activity.finish();
                    }
                });
                binding.exitBtn1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        isAskingExit = false;
                    }
                });
                dialog.show();
            }
        });
        return true;
    }

    /**
     * The value goes under "value", where postEvent reads it for earned_vc / spend_vc.
     */
    public static void rg_postSimpleEvent(String event, String value) {
        Map<String, String> params = new HashMap<>();
        params.put("value", value);
        StatisticsHelper.postEvent(event, params);
    }

    public static void rg_postLVEvent(int level) {
        StatisticsHelper.postLVEvent(level);
    }
}
