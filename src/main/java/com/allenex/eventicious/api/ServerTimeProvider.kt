/*
 * Declares one call that emits the server's current time as a Date.
 */
package com.allenex.eventicious.api

import io.reactivex.Single
import java.util.Date

interface ServerTimeProvider {
    fun getServerTime(): Single<Date>
}
