/*
 * Builds a GET request for the URL on each call(); an invalid URL throws there.
 */
package com.allenex.eventicious.api

import java.util.concurrent.Callable
import okhttp3.Request

internal class GetRequestFactory(private val url: String): Callable<Request> {

    override fun call() = buildRequest()

    private fun buildRequest() = Request.Builder()
        .get()
        .url(url)
        .build()
}
