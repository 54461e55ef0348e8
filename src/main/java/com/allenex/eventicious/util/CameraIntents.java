package com.allenex.eventicious.util;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helps to create camera intent to open camera application.
 * Camera file will be written to the provided destination.
 */
public final class CameraIntents {

    /**
     * Camera options.
     */
    public static final class CameraOptions {
        /**
         * Sent as the camera-facing extra whenever options are given, so 0 is sent when it is left
         * unset.
         */
        public int facing;

        /**
         * Default: null
         */
        public Bitmap.CompressFormat outputFormat;
    }

    /**
     * Checks is there any application that supports camera capture intent.
     *
     * @param context Context.
     * @return true if camera is available.
     */
    public static boolean isCameraAvailable(Context context) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        return intent.resolveActivity(context.getPackageManager()) != null;
    }

    /**
     * Creates camera capture intent.
     *
     * @param destination Destination file for taken image.
     * @param options     Options.
     * @return Intent.
     */
    public static Intent createCaptureIntent(Uri destination, CameraOptions options) {
        // The output URI is set both as clip data and as the extra so the grant flags below cover
        // it.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        intent.setClipData(ClipData.newRawUri(null, destination));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, destination);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        if (options != null) {
            // Camera apps are free to ignore these extras.
            intent.putExtra("android.intent.extras.CAMERA_FACING", options.facing);

            if (options.outputFormat != null) {
                intent.putExtra("outputFormat", options.outputFormat.name());
            }
        }

        return intent;
    }
}
