/*
 * Runs the head-image flow across several activity results: showSelectImage stores the crop
 * settings and opens a popup; the camera or gallery result comes back through onActivityResult,
 * which starts CropActivity; the crop result then sends the saved file's path to JS. One shared
 * instance keeps the files and settings between these calls, and it also keeps the window's first
 * keyboard mode so resetKeyBoardStyle can restore it.
 */
package com.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.RGActivity.RGActivityHelper;
import com.cocos.helper.RGCocosCallbackHelper;
import com.dravivo.horrorstory.gp.databinding.LayoutAvatarPopupBinding;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Head image (popup, camera or gallery, crop, answer to JS) and the keyboard style of the game's
 * text input. AppActivity hands its activity results on to onActivityResult.
 */
public class RGCommonUtil {
    private static final String TAG = "RGCommonUtil";
    /**
     * Three distinct request codes, so onActivityResult can pick out its own results among all the
     * results it is handed.
     */
    public static final int REQUEST_PICK = 20240;
    public static final int REQUEST_CAMERA = 20241;
    public static final int REQUEST_CROP = 20242;

    private static RGCommonUtil _instance;

    /**
     * shape and bgPer are stored by showSelectImage and read only when the crop screen is started,
     * one result later.
     */
    private int shape;
    private float bgPer;
    /**
     * The camera photo saved as a file for the crop screen; it is deleted once the crop result
     * arrives.
     */
    private File cameraFile;
    /**
     * Where the crop screen writes; set just before the crop starts and read when its result
     * returns.
     */
    private File headFile;
    /**
     * The window's mode before any change; null until setKeyBoardStyle first runs.
     */
    private Integer defaultSoftInputMode;

    public static RGCommonUtil getInstance() {
        if(_instance == null) {
            _instance = new RGCommonUtil();
        }
        return _instance;
    }

    /**
     * shape 1 crops a circle, any other a square; bgPer is the share of the picture's shorter side
     * that the crop takes, centred (see CropActivity).
     */
    public void showSelectImage(int shape, float bgPer) {
        this.shape = shape;
        this.bgPer = bgPer;
        final Activity activity = RGActivityHelper.getCurrentActivity();
        // The dialog and its listeners have to be created on the UI thread, which may not be the
        // caller's thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final Dialog dialog = new Dialog(activity);
                LayoutAvatarPopupBinding binding = LayoutAvatarPopupBinding.inflate(activity.getLayoutInflater());
                dialog.setContentView(binding.getRoot());
                dialog.getWindow().setGravity(Gravity.BOTTOM);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
                binding.btnOpenCamera.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // The intent carries no EXTRA_OUTPUT, so the result is the small bitmap
                        // read below.
                        activity.startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                    }
                });
                binding.btnChooseImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        activity.startActivityForResult(intent, REQUEST_PICK);
                    }
                });
                binding.btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other requests belong to other code and are left alone.
        if (requestCode != REQUEST_PICK && requestCode != REQUEST_CAMERA && requestCode != REQUEST_CROP) {
            return;
        }
        Activity activity = RGActivityHelper.getCurrentActivity();
        if (requestCode == REQUEST_CROP) {
            // The camera file has served its purpose whatever the crop answered.
            if (cameraFile != null) {
                cameraFile.delete();
                cameraFile = null;
            }
            if (resultCode == Activity.RESULT_OK) {
                onHeadImage(activity, headFile.getAbsolutePath());
            } else {
                // A cancelled crop leaves no head file behind.
                headFile.delete();
            }
            return;
        }
        // The picker or camera was backed out of, so no crop is started.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        Uri source = data.getData();
        if (requestCode == REQUEST_CAMERA) {
            // Without EXTRA_OUTPUT the camera hands back its picture as a bitmap.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            // A fixed name in the cache directory, so each capture overwrites the one before.
            cameraFile = new File(activity.getCacheDir(), "head_camera.png");
            try (FileOutputStream out = new FileOutputStream(cameraFile)) {
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (Exception e) {
                Log.d(TAG, "camera picture: " + e);
                cameraFile.delete();
                return;
            }
            source = Uri.fromFile(cameraFile);
        }
        // The timestamp gives each crop its own file in app storage, so an earlier head file is
        // not overwritten.
        headFile = new File(activity.getFilesDir(), "head_" + System.currentTimeMillis() + ".png");
        Intent crop = new Intent(activity, CropActivity.class);
        crop.setData(source);
        crop.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(headFile));
        crop.putExtra(CropActivity.EXTRA_SHAPE, shape);
        crop.putExtra(CropActivity.EXTRA_BG_PER, bgPer);
        // The answer comes back to this method as REQUEST_CROP.
        activity.startActivityForResult(crop, REQUEST_CROP);
    }

    private void onHeadImage(Context context, String path) {
        if (RGCocosCallbackHelper.useHeadImgCache) {
            // commit writes synchronously, so the cached path is stored before JS is told.
            context.getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE).edit()
                    .putString("LOCAL_HEADIMG_CACHE", path).commit();
        }
        // The path goes into the script between single quotes as it is.
        RGCocosCallbackHelper.callCocosCreatorFunc("window.AppNativeJSCallback.js_uploadHeadPic('" + path + "');");
    }

    /**
     * kbType "resize" lets the keyboard resize the game's window, "nothing" leaves it as it is,
     * any other pans it; the mode holds for the keyboard's next showing.
     */
    public void setKeyBoardStyle(final String kbType) {
        final Activity activity = RGActivityHelper.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only the first call records the mode, so later calls can't replace the value
                // that reset restores.
                if (defaultSoftInputMode == null) {
                    defaultSoftInputMode = activity.getWindow().getAttributes().softInputMode;
                }
                int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                if ("resize".equals(kbType)) {
                    mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
                } else if ("nothing".equals(kbType)) {
                    mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING;
                }
                activity.getWindow().setSoftInputMode(mode);
            }
        });
    }

    public void resetKeyBoardStyle() {
        final Activity activity = RGActivityHelper.getCurrentActivity();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Before any setKeyBoardStyle call there is nothing to restore, and nothing is
                // done.
                if (defaultSoftInputMode != null) {
                    // setSoftInputMode ignores 0 (unspecified), the usual default: set it directly.
                    WindowManager.LayoutParams attrs = activity.getWindow().getAttributes();
                    attrs.softInputMode = defaultSoftInputMode;
                    activity.getWindow().setAttributes(attrs);
                }
            }
        });
    }
}
