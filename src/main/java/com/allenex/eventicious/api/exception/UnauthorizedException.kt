/*
 * ApiException with code 401, unless its cause is an ApiException, whose code wins.
 */
package com.allenex.eventicious.api.exception

class UnauthorizedException(reason: String, e: Throwable? = null) : ApiException(401, reason, e)
