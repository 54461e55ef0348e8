package com.allenex.eventicious.services.bitmap

import android.net.Uri
import com.allenex.eventicious.services.assets.EmbeddedAssets
import java.io.IOException
import java.io.InputStream

/**
 * Tells which image URLs the app ships in its embedded event assets, remembering each answer,
 * and opens those images.
 */
class AssetCache(private val assets: EmbeddedAssets) {

    private val embedded = HashMap<String, Boolean>()

    @Synchronized
    fun contains(uri: Uri): Boolean = embedded.getOrPut(uri.toString()) {
        try {
            assets.openImage(uri.toString()).close()
            true
        } catch (e: IOException) {
            false
        }
    }

    @Throws(IOException::class)
    fun open(uri: Uri): InputStream = assets.openImage(uri.toString())
}
