// Stand-in for com.facebook.share.model.SharePhoto (Facebook Android SDK).
package com.facebook.share.model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

public final class SharePhoto {
    private final Bitmap bitmap;
    private final Uri imageUrl;
    private final String caption;
    private final Bundle parameters = new Bundle();

    private SharePhoto(Builder builder) {
        this.bitmap = builder.bitmap;
        this.imageUrl = builder.imageUrl;
        this.caption = builder.caption;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public Uri getImageUrl() {
        return imageUrl;
    }

    public String getCaption() {
        return caption;
    }

    public Bundle getParameters() {
        return new Bundle(parameters);
    }

    /**
     * Only the bitmap can be set here, so getImageUrl and getCaption give null and getParameters
     * an empty bundle.
     */
    public static class Builder {
        private Bitmap bitmap;
        private Uri imageUrl;
        private String caption;

        public Builder setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            return this;
        }

        public SharePhoto build() {
            return new SharePhoto(this);
        }
    }
}
