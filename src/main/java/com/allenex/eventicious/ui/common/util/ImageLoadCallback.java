package com.allenex.eventicious.ui.common.util;

import android.widget.ImageView;

/**
 * Image load callback that fades in the image view when loading finishes,
 * whether it succeeded or failed.
 */
public class ImageLoadCallback implements com.squareup.picasso.Callback {
    private final ImageView imageView;

    public ImageLoadCallback(ImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public void onSuccess() {
        // The image is faded in on error too, so a placeholder or error image is not left hidden.
        ViewAnimations.fadeIn(imageView, ViewAnimations.NO_OP);
    }

    @Override
    public void onError(Exception e) {
        ViewAnimations.fadeIn(imageView, ViewAnimations.NO_OP);
    }
}
