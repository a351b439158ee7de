package org.cocos2dx.javascript;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.RGActivity.RGActivityHelper;
import com.cocos.helper.RGAndroidCocosHelper;
import com.cocos.helper.RGCocosCallbackHelper;
import com.dravivo.horrorstory.gp.R;
import com.util.RGCommonUtil;
import com.util.permission.PermissionSupervisor;
import com.velvatro.helper.AdHelper;
import com.velvatro.helper.PayHelper;
import com.velvatro.helper.PlatformHelper;
import com.velvatro.helper.StatisticsHelper;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * The game's activity on top of the engine's. It registers itself with RGActivityHelper, covers
 * the game view with the launch image until the game calls LaunchOver, starts the SDK helpers and
 * hands the activity's lifecycle and results on to them.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AppActivity _instance;

    public static AppActivity getInstance() {
        return _instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _instance = this;
        RGActivityHelper.init(this);

        ImageView imgView = new ImageView(this);
        imgView.setImageResource(R.drawable.splash);
        imgView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addContentView(imgView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        RGActivityHelper.setImgView(imgView);

        StatisticsHelper.getInstance().init();
        StatisticsHelper.initAppsFlyer(getApplication());
        PlatformHelper.getInstance().initPlatformApi();
        AdHelper.rg_onCreateGame(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformHelper.getInstance().onResume();
        StatisticsHelper.onResumeEvent();
        // Only once the game asked for it through ActiveOnShow.
        if (RGActivityHelper.onShowActive) {
            RGCocosCallbackHelper.callCocosCreatorFunc("window.AppNativeJSCallback.js_ActiveOnShow();");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsHelper.onPauseEvent();
        // Only once the game asked for it through ActiveOnHide.
        if (RGActivityHelper.onHideActive) {
            RGCocosCallbackHelper.callCocosCreatorFunc("window.AppNativeJSCallback.js_ActiveOnHide();");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformHelper.getInstance().onActivityResultPlatform(requestCode, resultCode, data);
        PayHelper.rg_onActivityResult(requestCode, resultCode, data);
        RGCommonUtil.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The answer to RGAndroidCocosHelper.requestPermission (request code 20230) goes to the game as
     * 0 granted, 1 denied with a rationale available, 2 denied with no rationale.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 20230) {
            for (int i = 0; i < permissions.length; i++) {
                int result = 0;
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    result = shouldShowRequestPermissionRationale(permissions[i]) ? 1 : 2;
                }
                RGAndroidCocosHelper.onRequestPermissionsResult(permissions[i], result);
            }
        }
        PermissionSupervisor.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onEnterGame() {
        AdHelper.rg_onEnterGame();
        PlatformHelper.getInstance().handleEnterGame();
    }

    public void OnReadyToLogin(boolean isFirst) {
        AdHelper.rg_onReadyToLogin(isFirst);
    }
}
