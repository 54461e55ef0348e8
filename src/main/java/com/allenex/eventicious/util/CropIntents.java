package com.allenex.eventicious.util;

import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Helps to create crop intent for images.
 */
public final class CropIntents {

    /**
     * Cropping options.
     */
    public static final class CropOptions {
        public int aspectX;

        public int aspectY;

        public int outputX;

        public int outputY;

        /**
         * Default: false
         */
        public boolean scale;

        /**
         * Default: false
         */
        public boolean scaleUpIfNeeded;

        /**
         * Default: null
         */
        public Bitmap.CompressFormat outputFormat;
    }

    /**
     * Creates crop intent.
     * It will crop input file and will write everything into output file.
     *
     * @param input   Input image.
     * @param output  Output image.
     * @param options Options.
     * @return Intent.
     */
    public static Intent createCropIntent(Uri input, Uri output, CropOptions options) {
        // A crop action some devices do not handle; callers should check it resolves before
        // starting.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(input, "image/*");
        // Data is not returned in the result; the image goes to the output URI instead.
        intent.putExtra("return-data", false); // Output will be forced into output extra
        intent.putExtra("crop", "true");

        if (options != null) {
            // Unset ints are sent as 0 whenever options are present.
            intent.putExtra("aspectX", options.aspectX);
            intent.putExtra("aspectY", options.aspectY);

            intent.putExtra("outputX", options.outputX);
            intent.putExtra("outputY", options.outputY);

            intent.putExtra("scale", options.scale);
            intent.putExtra("scaleUpIfNeeded", options.scaleUpIfNeeded);

            if (options.outputFormat != null) {
                intent.putExtra("outputFormat", options.outputFormat.name());
            }
        }

        // The output URI goes into clip data so the read and write grants apply to it.
        intent.setClipData(ClipData.newRawUri(null, output));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }
}
