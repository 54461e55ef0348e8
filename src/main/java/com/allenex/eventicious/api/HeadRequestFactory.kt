/*
 * Builds a HEAD request for the URL on each call(), so only headers are requested.
 */
package com.allenex.eventicious.api

import java.util.concurrent.Callable
import okhttp3.Request

internal class HeadRequestFactory(private val url: String): Callable<Request> {

    override fun call() = buildRequest()

    private fun buildRequest() = Request.Builder()
        .head()
        .url(url)
        .build()
}
