// Stand-in for com.soundcloud.android.crop.CropImageView (SoundCloud android-crop): the image view
// of the crop screen.
package com.soundcloud.android.crop;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
