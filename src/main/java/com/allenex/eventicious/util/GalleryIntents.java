/*
 * Builds the image-picking intent in one place, so the availability check and the code that
 * launches the picker use the same action, type and category.
 */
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
     * Checks is there any application that can pick an image.
     *
     * @param context Context.
     * @return true if a gallery is available.
     */
    public static boolean isGalleryAvailable(Context context) {
        // Resolves exactly the intent that createPickIntent returns; null means no installed
        // activity handles it, and launching it then would fail.
        return createPickIntent().resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Creates an intent that picks one image; its result carries the image's Uri as data.
     *
     * @return Intent.
     */
    public static Intent createPickIntent() {
        // CATEGORY_OPENABLE limits the results to content that can be opened as a stream.
        return new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
    }
}
