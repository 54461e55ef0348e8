/*
 * Primes the image disk cache for a full-size view. Embedded images are left alone; others are
 * fetched through the Picasso downloader's OkHttp calls and drained, so the cache holds them.
 */
package com.allenex.eventicious.services.content2

import android.net.Uri
import com.allenex.eventicious.services.assets.EmbeddedAssets
import com.allenex.eventicious.services.bitmap.AssetCache
import com.allenex.eventicious.services.bitmap.PicassoOkHttpDownloader
import io.reactivex.Observable
import okhttp3.Request
import okio.Okio
import java.io.IOException

/**
 * Gets an image ready for a full-size view: an image the app does not carry among its embedded
 * assets is downloaded into the image disk cache, where the view's decoders then find it. Nothing
 * is emitted, so the caller shows the image by its own URL; a failed download fails the stream.
 */
object ImageDownloader {

    /**
     * defer runs the check and fetch on each subscription, on the subscribing thread, since the
     * call is blocking; the caller picks the scheduler.
     */
    fun download(url: String, downloader: PicassoOkHttpDownloader, assets: EmbeddedAssets): Observable<String> =
        Observable.defer {
            if (!AssetCache(assets).contains(Uri.parse(url))) {
                // A thrown IOException inside defer reaches the subscriber as onError.
                fetch(url, downloader)
            }
            Observable.empty<String>()
        }

    private fun fetch(url: String, downloader: PicassoOkHttpDownloader) {
        downloader.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) {
                // Example: a 404 response fails with "HTTP 404" instead of caching an error page.
                throw IOException("Unable to load $url: HTTP ${response.code()}")
            }
            // The bytes are thrown away; use closes the response after the drain.
            response.body()!!.source().readAll(Okio.blackhole())
        }
    }
}
