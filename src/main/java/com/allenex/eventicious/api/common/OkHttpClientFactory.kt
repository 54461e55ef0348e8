/*
 * Builds OkHttp clients whose application interceptors run in the order they are added.
 * BaseUrlInterceptor first rewrites the target from the "X-Base-URL" header. HeadersInterceptor
 * then fills in headers, and HttpLogger logs full bodies. Because of this order, the headers
 * provider sees the rewritten URL, so a host check inside it compares the real destination rather
 * than the placeholder URL.
 */
package com.allenex.eventicious.api.common

import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import java.util.concurrent.TimeUnit

object OkHttpClientFactory {

    fun createClient(headers: (Request) -> Map<String, String>,
                     logger: (String) -> Unit,
                     cache: Cache?): OkHttpClient {

        return OkHttpClient.Builder()
            .cache(cache)
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(BaseUrlInterceptor())
            .addInterceptor(HeadersInterceptor(headers))
            .addInterceptor(HttpLogger(level = HttpLogger.Level.BODY, log = logger))
            .build()
    }

    /**
     * The interceptor is appended after the client's existing interceptors, so those see the
     * request before the X-Base-URL rewrite.
     */
    fun withBaseUrlInterceptor(okHttpClient: OkHttpClient): OkHttpClient {

        return okHttpClient.newBuilder()
            .addInterceptor(BaseUrlInterceptor())
            .build()
    }

    // Adds the provided headers unless the request already carries them
    private class HeadersInterceptor(private val headersProvider: (Request) -> Map<String, String>) : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            val request = chain.request()

            // The provider gets the request as it arrives here, with the URL already rewritten in
            // a client built by createClient.
            val headers = headersProvider(request)
            val newRequest = request.newBuilder()

            headers.forEach { (key, value) ->
                if (request.header(key) == null)
                    newRequest.addHeader(key, value)
            }

            return chain.proceed(newRequest.build())
        }
    }

    // Redirects the request to the base URL given in the "X-Base-URL" header and strips that header
    private class BaseUrlInterceptor : Interceptor {

        override fun intercept(chain: Interceptor.Chain): Response {

            var request = chain.request()

            // A request without the header passes through unchanged.
            val baseUrl = request.header("X-Base-URL") ?: ""

            if (baseUrl.isNotEmpty()) {

                // If the value does not parse as a URL, the request is sent as is, with the
                // "X-Base-URL" header still attached.
                HttpUrl.parse(baseUrl)?.let {

                    val newRequest = request.newBuilder()
                        .removeHeader("X-Base-URL")

                    val newUrl = HttpUrl.Builder().apply {
                        scheme(it.scheme())
                        // HttpUrl reports the scheme's default port when the base URL names none,
                        // for example 443 for https.
                        port(it.port())
                        host(it.host())
                        // The request's path goes under the base URL's path, so
                        // "https://cdn/e/17/" and "/Tags.json" give "https://cdn/e/17/Tags.json".
                        encodedPath(it.encodedPath().removeSuffix("/") + request.url().encodedPath().removeSuffix("/"))
                        // Only the path and query come from the original URL; the builder starts
                        // empty, so anything else in that URL is not carried over.
                        encodedQuery(request.url().encodedQuery())
                    }

                    request = newRequest.url(newUrl.build()).build()
                }
            }

            return chain.proceed(request)
        }
    }
}
