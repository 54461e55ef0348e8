/*
 * Builds a one-part multipart form with a field named image, typed image/png. Its filename comes
 * from the constructor's file, and its content comes from the file given to apply.
 */
package com.allenex.eventicious.api

import io.reactivex.functions.Function
import java.io.File
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

internal class MultipartBuilder(private val file: File): Function<File, MultipartBody> {

    override fun apply(it: File) = buildPart(it)

    private fun buildPart(content: File) = MultipartBody.Builder()
        .setType(MultipartBody.FORM)
        .addFormDataPart("image", file.name, RequestBody.create(MediaType.parse("image/png"), content))
        .build()
}
