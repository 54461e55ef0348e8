package com.allenex.eventicious.util;

import android.content.Context;
import android.content.Intent;

/**
 * Helps to create an intent that picks an image from a gallery application.
 */
public final class GalleryIntents {

    private GalleryIntents() {
    }

    /**
     * Checks is there any application that picks images.
     *
     * @param context Context.
     * @return true if a gallery is available.
     */
    public static boolean isGalleryAvailable(Context context) {
        return createPickIntent().resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Creates an intent that picks one image; the picked image's URI comes back as the result's
     * data.
     *
     * @return Intent.
     */
    public static Intent createPickIntent() {
        final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        return intent;
    }
}
