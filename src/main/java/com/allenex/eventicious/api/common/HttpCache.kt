/*
 * Creates the OkHttp disk cache with a 10 MiB (10,485,760 byte) cap. The L suffix keeps the
 * product a Long.
 */
package com.allenex.eventicious.api.common

import okhttp3.Cache
import java.io.File

/**
 * The disk cache of the API's HTTP client.
 */
object HttpCache {
    private const val SIZE_BYTES = 10L * 1024 * 1024

    /**
     * Without a directory there is no cache.
     */
    fun create(directory: File?): Cache? = directory?.let { Cache(it, SIZE_BYTES) }
}
