/*
 * Reads server time from the time service and turns its seconds timestamp into a Date.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.EventContentService
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.time.ServerTimeApi
import java.util.Date
import java.util.concurrent.TimeUnit

class ServerTimeImpl(
    private val apiVersion: String,
    private val mobileApi: MobileApi,
    private val contentApi: EventContentService,
    private val timeApi: ServerTimeApi,
) : ServerTimeProvider {
    /**
     * Seconds become milliseconds for Date, so a timestamp of 90 gives Date(90000).
     */
    override fun getServerTime() = timeApi.fetchServerTime().map {
        Date(TimeUnit.MILLISECONDS.convert(it.timestamp, TimeUnit.SECONDS))
    }
}
