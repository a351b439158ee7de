/*
 * Robolectric tests of the head-picture flow started by RGAndroidCocosHelper.OpenUploadHeadView:
 * the popup, a gallery pick or camera capture, CropActivity, the head_ file saved in the files
 * dir, the JS callbacks and the LOCAL_HEADIMG_CACHE preference. pickFromGallery and finishCrop
 * drive the test activity through each step by feeding it activity results, and the tests compare
 * js() with the callback scripts expected. The last test checks only the generated view bindings.
 */
package com.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;

import com.cocos.helper.RGAndroidCocosHelper;
import com.dravivo.horrorstory.gp.R;
import com.dravivo.horrorstory.gp.databinding.CropActivityCropBinding;
import com.dravivo.horrorstory.gp.databinding.CropLayoutDoneCancelBinding;
import com.dravivo.horrorstory.gp.databinding.LayoutAvatarPopupBinding;
import com.velvatro.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HeadImageTest extends AppTestBase {

    /** Opens the popup and picks a 120x80 gallery picture; returns the crop screen's intent. */
    private Intent pickFromGallery(int shape, float bgPer) {
        // shape and bgPer go straight to the helper; the crop checks in the tests depend on them.
        RGAndroidCocosHelper.OpenUploadHeadView(shape, bgPer);
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup.isShowing());
        popup.findViewById(R.id.btn_choose_img).performClick();
        // Choosing a picture must close the popup before the gallery request is made.
        assertFalse(popup.isShowing());
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // A 120x80 picture makes 80 the shorter side that the crop works from.
        Bitmap picture = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xFF3366CC);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The content resolver returns these PNG bytes for the uri, which stands in for the
        // gallery's answer.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // Answers the pick request with the uri; the crop screen must then be started with that
        // same uri as data.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CropActivity.class.getName(), crop.getComponent().getClassName());
        assertEquals(uri, crop.getData());
        return crop;
    }

    /** Crops on the crop screen with done or cancel and hands its answer back to the game. */
    private void finishCrop(Intent crop, int button) {
        // Builds the crop screen from the intent the game started and runs it through setup.
        CropActivity screen = Robolectric.buildActivity(CropActivity.class, crop).setup().get();
        screen.findViewById(button).performClick();
        assertTrue(screen.isFinishing());
        // Hands the crop screen's result code back to the game as the answer to its crop request,
        // with no data.
        shadowOf(activity).receiveResult(crop, shadowOf(screen).getResultCode(), null);
        settle();
    }

    /**
     * Reads the preference where the game keeps the last uploaded head path, or "" when none is
     * kept.
     */
    private String headCache() {
        return activity.getSharedPreferences("WB_CACHE", Context.MODE_PRIVATE).getString("LOCAL_HEADIMG_CACHE", "");
    }

    private List<File> headFiles() {
        List<File> files = new ArrayList<>();
        for (File f : activity.getFilesDir().listFiles()) {
            if (f.getName().startsWith("head_")) {
                files.add(f);
            }
        }
        return files;
    }

    @Test
    public void galleryPictureIsCroppedSentToJsAndCachedOnce() {
        // Shape 1 with bgPer 0.5 should give the centred 40x40 square checked below.
        Intent crop = pickFromGallery(1, 0.5f);
        finishCrop(crop, R.id.btn_done);

        List<File> files = headFiles();
        assertEquals(1, files.size());
        String path = files.get(0).getAbsolutePath();
        assertTrue(js().contains("window.AppNativeJSCallback.js_uploadHeadPic('" + path + "');"));
        // A centred square of half the shorter side.
        Bitmap head = BitmapFactory.decodeFile(path);
        assertEquals(40, head.getWidth());
        assertEquals(40, head.getHeight());

        // After a successful upload, the cache holds the saved file's path.
        assertEquals(path, headCache());
        clearJs();
        // Two checks give one reUpload: the first sends the cached path and clears it, so the
        // second finds "".
        RGAndroidCocosHelper.checkLocalHeadPic();
        RGAndroidCocosHelper.checkLocalHeadPic();
        settle();
        List<String> expected = new ArrayList<>();
        expected.add("window.AppNativeJSCallback.js_reUploadHeadPic('" + path + "');");
        assertEquals(expected, js());
        assertEquals("", headCache());
    }

    @Test
    public void cameraPictureIsCroppedAndItsCopyRemoved() {
        // Shape 0 with bgPer 1.
        RGAndroidCocosHelper.OpenUploadHeadView(0, 1f);
        settle();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_open_camera).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera's answer carries a 60x90 bitmap in the "data" extra, which the game writes to
        // a copy that becomes the crop input.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888)));
        Intent crop = shadowOf(activity).getNextStartedActivityForResult().intent;
        finishCrop(crop, R.id.btn_done);

        assertEquals(1, headFiles().size());
        // The saved head keeps the width 60 of the camera bitmap.
        assertEquals(60, BitmapFactory.decodeFile(headCache()).getWidth());
        // The copy used as crop input must be deleted once the crop is done.
        assertFalse(new File(crop.getData().getPath()).exists());
    }

    @Test
    public void cancelInPopupOrCropTellsNothingAndLeavesNoFile() {
        RGAndroidCocosHelper.OpenUploadHeadView(0, 1f);
        settle();
        Dialog popup = ShadowDialog.getLatestDialog();
        popup.findViewById(R.id.btn_cancel).performClick();
        assertFalse(popup.isShowing());
        // Cancelling the popup starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());

        // Clears the scripts so that only the crop-cancel part is checked below.
        clearJs();
        finishCrop(pickFromGallery(0, 1f), R.id.btn_cancel);
        assertTrue(headFiles().isEmpty());
        assertEquals("", headCache());
        // Neither cancel may send any script that mentions HeadPic.
        for (String script : js()) {
            assertFalse(script, script.contains("HeadPic"));
        }
    }

    @Test
    public void bindingsBindTheirInflatedLayouts() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        LayoutAvatarPopupBinding popup = LayoutAvatarPopupBinding.inflate(inflater);
        // The popup's three buttons must show the takephoto, opengalary and cancel strings.
        assertEquals(activity.getString(R.string.takephoto), popup.btnOpenCamera.getText().toString());
        assertEquals(activity.getString(R.string.opengalary), popup.btnChooseImg.getText().toString());
        assertEquals(activity.getString(R.string.cancel), popup.btnCancel.getText().toString());

        CropLayoutDoneCancelBinding bar = CropLayoutDoneCancelBinding.inflate(inflater);
        assertEquals(R.id.btn_done, bar.btnDone.getId());
        assertEquals(R.id.btn_cancel, bar.btnCancel.getId());

        CropActivityCropBinding screen = CropActivityCropBinding.inflate(inflater);
        assertNotNull(screen.cropImage);
        // The included bar keeps its done_cancel_bar id and sits directly inside the crop screen's
        // root.
        assertEquals(R.id.done_cancel_bar, screen.doneCancelBar.getRoot().getId());
        assertEquals(screen.getRoot(), screen.doneCancelBar.getRoot().getParent());
    }
}
