/*
 * Answers from the embedded assets alone, never from the network.
 */
package com.allenex.eventicious.services.bitmap

import android.net.Uri
import com.allenex.eventicious.services.assets.EmbeddedAssets
import okio.Okio
import okio.Source
import java.io.IOException

/**
 * Tells which image URLs the app carries among its embedded assets, and opens them.
 */
class AssetCache(private val assets: EmbeddedAssets) {

    fun contains(uri: Uri): Boolean =
        try {
            // Opens the image only to probe for it; use closes the stream at once, and any
            // IOException means the image is not embedded.
            assets.openImage(uri.toString()).use { true }
        } catch (e: IOException) {
            false
        }

    /**
     * The caller owns the returned Source and must close it. A missing asset throws IOException.
     */
    fun open(uri: Uri): Source = Okio.source(assets.openImage(uri.toString()))
}
