/*
 * Decodes a full image for the subsampling image view by loading it synchronously through the
 * shared Picasso instance. Requests carry the given tag, use RGB_565, and neither read from nor
 * write to Picasso's memory cache.
 */
package com.allenex.eventicious.services.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageDecoder;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.IOException;

public final class PicassoImageDecoder implements ImageDecoder {
    private final String tag;

    public PicassoImageDecoder(String tag) {
        this.tag = tag;
    }

    @Override
    public Bitmap decode(Context context, Uri uri) throws IOException {
        // get() blocks the calling thread and throws IOException on failure, which matches
        // decode's contract.
        return Picasso.get()
                .load(uri)
                .tag(tag)
                .config(Bitmap.Config.RGB_565)
                .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                .get();
    }
}
