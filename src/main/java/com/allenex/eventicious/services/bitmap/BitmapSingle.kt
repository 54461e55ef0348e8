/*
 * Decodes the image at a url into a Bitmap and emits it once as an RxJava Single. On each
 * subscription, urls that the asset cache recognises are read from embedded assets, and all others
 * are fetched through the downloader's HTTP call. Both paths hand an InputStream to createSingle,
 * which decodes it with the shared options and reports success or failure to the observer.
 * decodeStream closes the stream and surfaces read errors before it checks the result.
 */
package com.allenex.eventicious.services.bitmap

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import com.allenex.eventicious.api.common.CallObservable
import com.allenex.eventicious.services.assets.EmbeddedAssets
import io.reactivex.Single
import io.reactivex.SingleObserver
import java.io.InputStream
import okhttp3.Request

class BitmapSingle private constructor(
            private val url: String,
            private val downloader: PicassoOkHttpDownloader,
            private val assets: EmbeddedAssets,
            private val options: BitmapFactory.Options) : Single<Bitmap>() {

    private val assetChecker = AssetCache(assets)

    companion object {
        fun create(url: String,
                    downloader: PicassoOkHttpDownloader,
                    assets: EmbeddedAssets,
                    options: BitmapFactory.Options): Single<Bitmap> {

            return BitmapSingle(url, downloader, assets, options)
        }
    }

    /**
     * Runs on every subscribe, so nothing is read or downloaded until then, and each subscriber
     * triggers its own load.
     */
    override fun subscribeActual(observer: SingleObserver<in Bitmap>) {
        if (assetChecker.contains(Uri.parse(url))) {
            // Wrapping openImage in flatMap sends an exception it throws to the observer as
            // onError, instead of throwing it out of subscribeActual.
            Single.just(url)
                .flatMap { createSingle(assets.openImage(url)) }
                .subscribe(observer)
            return
        }

        val req = Request.Builder()
            .url(url)
            .build()

        CallObservable(downloader.newCall(req)).singleOrError()
            .flatMap {
                // A non-success status and a missing body both fall through to the error branch.
                val responseBody = if (it.isSuccessful) it.body() else null

                if (responseBody != null) {
                    createSingle(responseBody.byteStream())
                } else {
                    Single.error(Exception("Unable to prepare bitmap $url"))
                }
            }
            .subscribe(observer)
    }

    private fun createSingle(stream: InputStream): Single<Bitmap> {
        return Single.create { emitter ->
            try {
                val bitmap = decodeStream(stream, options)

                if (!emitter.isDisposed) {
                    emitter.onSuccess(bitmap)
                }
            }
            catch (e: InterruptedException) {
                Thread.currentThread().interrupt()
            }
            catch (e: Throwable) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            }
        }
    }

    private fun decodeStream(stream: InputStream, options: BitmapFactory.Options): Bitmap {
        return ErrorTrackingInputStream(stream).use {
            val bitmap = BitmapFactory.decodeStream(it, null, options)

            // Checked before the null test, so a failure while reading the stream is rethrown as
            // itself rather than replaced by the generic null error.
            val error = it.lastError

            if (error != null) {
                throw error
            }

            bitmap ?: throw IllegalArgumentException("Bitmap may not be null")
        }
    }
}
