package com.allenex.eventicious.services.qrcode

import android.graphics.Bitmap
import io.reactivex.Single

/**
 * Loads a thumbnail.
 */
interface ThumbnailSource {

    /**
     * @return a thumbnail for the url.
     */
    fun loadThumbnail(url: String, width: Int, height: Int): Single<Bitmap>
}
