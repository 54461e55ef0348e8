/*
 * Region decoder for the subsampling image view. init opens the image once, from the embedded
 * assets when they hold the URI and otherwise over the network through the app's Picasso OkHttp
 * downloader, and builds a BitmapRegionDecoder from it. decodeRegion then cuts tiles from that
 * decoder at the requested sample size, one at a time, and recycle releases it. init must succeed
 * before decodeRegion is called, because the decoder field is set only there.
 */
package com.allenex.eventicious.services.bitmap;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Point;
import android.graphics.Rect;
import android.net.Uri;

import com.davemorrissey.labs.subscaleview.decoder.ImageRegionDecoder;
import com.allenex.eventicious.App;
import com.allenex.eventicious.services.assets.EmbeddedAssets;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;

public final class RegionBitmapDecoder implements ImageRegionDecoder {
    private BitmapRegionDecoder decoder;
    private final Object lock = new Object(); // Guards decodeRegion

    @Override
    public Point init(Context context, Uri uri) throws IOException {
        final App.AppComponent appComponent = App.fromContext(context).getAppComponent();
        final EmbeddedAssets assets = appComponent.getPermissions();

        final PicassoOkHttpDownloader downloader = appComponent.getImageCache();
        final AssetCache assetCache = new AssetCache(assets);

        final InputStream stream;

        if (assetCache.contains(uri)) {
            // Read from the embedded assets when available
            stream = Okio.buffer(assetCache.open(uri)).inputStream();
        } else {
            final Response response = downloader.load(new Request.Builder().url(uri.toString()).build());
            // newInstance reads the image from this stream, so the finally block can close the
            // stream right after the decoder is built.
            stream = response.body().byteStream();
        }

        try {
            decoder = BitmapRegionDecoder.newInstance(stream, false);
        } finally {
            stream.close();
        }
        return new Point(decoder.getWidth(), decoder.getHeight());
    }

    @Override
    public Bitmap decodeRegion(Rect sRect, int sampleSize) {
        synchronized (lock) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            // RGB_565 uses half the memory per pixel of ARGB_8888 and drops alpha.
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            // inSampleSize 2 yields a tile at half the width and height of sRect; 4 yields a
            // quarter.
            Bitmap bitmap = decoder.decodeRegion(sRect, options);
            if (bitmap == null) {
                throw new RuntimeException("Region decoder returned null bitmap - image format may not be supported");
            }

            return bitmap;
        }
    }

    @Override
    public boolean isReady() {
        // Reads the field once so the null check and isRecycled test the same instance.
        BitmapRegionDecoder decoder = this.decoder;
        return decoder != null && !decoder.isRecycled();
    }

    @Override
    public void recycle() {
        BitmapRegionDecoder decoder = this.decoder;
        if (decoder != null) {
            decoder.recycle();
        }
    }
}
