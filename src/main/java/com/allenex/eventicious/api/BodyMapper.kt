/*
 * Returns the body of a successful OkHttp response; any other status throws ApiException carrying
 * the response's HTTP code and message instead.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.exception.ApiException
import io.reactivex.functions.Function
import okhttp3.Response
import okhttp3.ResponseBody

internal object BodyMapper : Function<Response, ResponseBody> {

    override fun apply(t: Response) = extractBody(t)

    private fun extractBody(response: Response) =
        if (response.isSuccessful) response.body()
        else throw ApiException(response.code(), response.message())
}
