/*
 * Builds a function that computes extra headers for each request from the given settings. A
 * non-null, non-empty token and API key go into the map, and the API key is added only when the
 * request's host matches the configured host.
 */
package com.allenex.eventicious.api.common

import com.allenex.eventicious.api.mobile.ApiConfig
import okhttp3.Request

object HeadersProviderFactory {

    /**
     * The settings are read again on every call, so each request gets a freshly built map.
     */
    fun createHeadersProvider(settings: ApiConfig): (Request) -> Map<String, String> = { request: Request ->
        mutableMapOf<String, String>().apply {

            settings.token?.let {
                if (it.isNotEmpty()) put("Accept-Language", it)
            }

            // Authorization is only sent to the configured host
            settings.apiKey?.let {
                if (it.isNotEmpty()) {
                    if (request.url().host() == settings.baseHost) {
                        put("Authorization", it)
                    }
                }
            }
        }
    }
}
