/*
 * Wraps a multipart body in a POST request to the fixed URL; an invalid URL throws inside map,
 * failing the upload.
 */
package com.allenex.eventicious.api

import io.reactivex.functions.Function
import okhttp3.MultipartBody
import okhttp3.Request

internal class UploadRequestMapper(private val url: String): Function<MultipartBody, Request> {

    override fun apply(t: MultipartBody) = buildRequest(t)

    private fun buildRequest(body: MultipartBody) = Request.Builder()
        .post(body)
        .url(url)
        .build()
}
