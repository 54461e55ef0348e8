/*
 * A Completable that preloads one image into the disk cache, doing its work synchronously on
 * subscribe. The Factory lets callers build it without the private constructor. subscribeActual
 * probes the embedded assets, downloads when the image is absent, and ends with exactly one of
 * onError or onComplete.
 */
package com.allenex.eventicious.services.content2;

import com.allenex.eventicious.services.assets.EmbeddedAssets;
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader;

import java.io.IOException;
import java.io.InputStream;

import io.reactivex.Completable;
import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposables;
import okhttp3.Request;
import okhttp3.Response;
import okio.Okio;

/**
 * Puts an image into the image disk cache, unless the app carries it among its embedded assets.
 * A failed download fails the completable.
 */
final class ImagePreloader extends Completable {

    interface Factory {
        Completable create(String url, PicassoOkHttpDownloader downloader, EmbeddedAssets assets);
    }

    /**
     * Not final, so it can be reassigned, and every create call made through it then uses the
     * replacement.
     */
    static Factory factory = ImagePreloader::new;

    private final String url;
    private final PicassoOkHttpDownloader downloader;
    private final EmbeddedAssets assets;

    private ImagePreloader(final String url, final PicassoOkHttpDownloader downloader, final EmbeddedAssets assets) {
        this.url = url;
        this.downloader = downloader;
        this.assets = assets;
    }

    @Override
    protected void subscribeActual(final CompletableObserver observer) {
        // The Completable contract requires onSubscribe before any onError or onComplete.
        observer.onSubscribe(Disposables.empty());
        // RuntimeException is caught as well, such as the IllegalArgumentException OkHttp throws
        // for a malformed URL, so every failure reaches the observer.
        try {
            if (!isEmbedded()) {
                download();
            }
        } catch (IOException | RuntimeException e) {
            observer.onError(e);
            // Returning here keeps onComplete from following onError.
            return;
        }
        observer.onComplete();
    }

    private boolean isEmbedded() {
        // try-with-resources closes the probe stream; any IOException reads as not embedded.
        try (InputStream ignored = assets.openImage(url)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The body is read to its end, which is what makes the cache keep it.
     */
    private void download() throws IOException {
        // The response is closed by try-with-resources, even when the status check throws.
        try (Response response = downloader.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                // Example: a 500 response gives "HTTP 500" and fails the completable.
                throw new IOException("Unable to load " + url + ": HTTP " + response.code());
            }
            response.body().source().readAll(Okio.blackhole());
        }
    }
}
