/*
 * Flags that test any Throwable for an ApiException with status 401, 403 or 404; any other
 * throwable type yields false.
 */
@file:JvmName("ApiExceptionKt")

package com.allenex.eventicious.api.exception

import java.net.HttpURLConnection

val Throwable.isUnauthorized: Boolean
    get() = this is ApiException && code == HttpURLConnection.HTTP_UNAUTHORIZED

val Throwable.isForbidden: Boolean
    get() = this is ApiException && code == HttpURLConnection.HTTP_FORBIDDEN

val Throwable.isNotFound: Boolean
    get() = this is ApiException && code == HttpURLConnection.HTTP_NOT_FOUND
