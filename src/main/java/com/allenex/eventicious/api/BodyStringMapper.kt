/*
 * Reads the whole response body into a String, which also closes the body.
 */
package com.allenex.eventicious.api

import io.reactivex.functions.Function
import okhttp3.ResponseBody

internal object BodyStringMapper : Function<ResponseBody, String> {

    override fun apply(t: ResponseBody) = extractString(t)

    private fun extractString(body: ResponseBody) = body.string()
}
