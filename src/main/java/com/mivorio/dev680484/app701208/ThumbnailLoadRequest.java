package com.mivorio.dev680484.app701208;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * A photo that ImageLoader decodes for a view. The view may have been recycled for another photo
 * meanwhile, so the drawable is set only while the view's tag still names this photo.
 */
public class ThumbnailLoadRequest {
    private final ImageView imageView;
    private final String photoId;

    public ThumbnailLoadRequest(ImageView imageView, String photoId) {
        this.imageView = imageView;
        this.photoId = photoId;
    }

    public void onLoaded(BitmapDrawable drawable) {
        if (this.photoId.equals(this.imageView.getTag())) {
            this.imageView.setImageDrawable(drawable);
            this.imageView.setTag(null);
        }
    }
}
