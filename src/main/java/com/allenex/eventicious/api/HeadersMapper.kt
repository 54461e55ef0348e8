/*
 * Returns a successful response's headers as a map from each header name to all of its values. Any
 * other status throws ApiException with its code and message.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.exception.ApiException
import io.reactivex.functions.Function
import okhttp3.Response

internal object HeadersMapper : Function<Response, Map<String, List<String>>> {

    override fun apply(response: Response) = extractHeaders(response)

    private fun extractHeaders(response: Response) =
        if (response.isSuccessful) response.headers().toMultimap()
        else throw ApiException(response.code(), response.message())
}
