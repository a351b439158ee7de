/*
 * Decodes the chosen picture, shows it, and on done cuts a centred square (or a circle inside it)
 * and writes it as PNG to the file named in EXTRA_OUTPUT. The caller sets the intent's data, the
 * output Uri and the two extras; crop() reads the extras only when done is pressed.
 */
package com.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import com.dravivo.horrorstory.gp.databinding.CropActivityCropBinding;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * The crop screen of the head image: shows the picture in the intent's data, and on done writes
 * the crop to the EXTRA_OUTPUT file and answers RESULT_OK; cancel answers RESULT_CANCELED.
 */
public class CropActivity extends Activity {
    private static final String TAG = "CropActivity";
    /**
     * Int extra; 1 asks for a round crop, and any other value or no value gives a square.
     */
    public static final String EXTRA_SHAPE = "shape";
    /**
     * Float extra: the share of the shorter side the crop takes, 1 when absent.
     */
    public static final String EXTRA_BG_PER = "bgPer";

    /**
     * The decoded picture; stays null when the data can't be opened or decoded.
     */
    private Bitmap source;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CropActivityCropBinding binding = CropActivityCropBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
            source = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Log.d(TAG, "open picture: " + e);
        }
        // With no picture there is nothing to crop, so the screen answers cancelled at once.
        if (source == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        binding.cropImage.setImageBitmap(source);
        binding.doneCancelBar.btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(RESULT_CANCELED);
                finish();
            }
        });
        binding.doneCancelBar.btnDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller's file Uri; its path is written directly with a file stream.
                Uri output = getIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                try (FileOutputStream out = new FileOutputStream(new File(output.getPath()))) {
                    // PNG is lossless, so the quality argument has no effect.
                    crop().compress(Bitmap.CompressFormat.PNG, 100, out);
                    setResult(RESULT_OK);
                } catch (Exception e) {
                    Log.d(TAG, "save crop: " + e);
                    // Deletes whatever was partly written, so a cancelled answer leaves no file
                    // behind.
                    new File(output.getPath()).delete();
                    setResult(RESULT_CANCELED);
                }
                finish();
            }
        });
    }

    /**
     * A centred square whose side is bgPer of the picture's shorter side; shape 1 keeps only the
     * circle inside it.
     */
    private Bitmap crop() {
        float bgPer = getIntent().getFloatExtra(EXTRA_BG_PER, 1f);
        // Example: an 800x600 picture with bgPer 0.5 gives side 300, cut from x 250, y 150.
        int side = (int) (Math.min(source.getWidth(), source.getHeight()) * bgPer);
        Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                (source.getHeight() - side) / 2, side, side);
        if (getIntent().getIntExtra(EXTRA_SHAPE, 0) != 1) {
            return square;
        }
        // ARGB_8888 keeps an alpha channel, so the corners outside the circle stay transparent.
        Bitmap round = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(square, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // The shader paints the square's pixels in the circle of radius side/2 centred in the
        // bitmap.
        new Canvas(round).drawCircle(side / 2f, side / 2f, side / 2f, paint);
        return round;
    }
}
