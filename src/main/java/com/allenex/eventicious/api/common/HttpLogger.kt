/*
 * Adapts OkHttp's HttpLoggingInterceptor to a plain string callback and to the app's own Level
 * enum.
 */
package com.allenex.eventicious.api.common

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * Writes requests and responses to the given log, in as much detail as the level asks for.
 */
class HttpLogger(level: Level, log: (String) -> Unit) : Interceptor {

    /**
     * Constants must keep the names of HttpLoggingInterceptor.Level, because valueOf maps them by
     * name and throws on a mismatch.
     */
    enum class Level { NONE, BASIC, HEADERS, BODY }

    private val delegate = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { log(it) })
        .setLevel(HttpLoggingInterceptor.Level.valueOf(level.name))

    override fun intercept(chain: Interceptor.Chain): Response = delegate.intercept(chain)
}
