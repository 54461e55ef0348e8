package com.allenex.eventicious.api

import com.allenex.eventicious.api.common.entities.formatDate
import io.reactivex.functions.Function
import java.util.Date

/**
 * Transfers Java Date object to string.
 */
object DateToStringMapper : Function<Date, String> {
    /**
     * Formats with the first flag on and the second off, unlike the meeting date query, which
     * turns both off.
     */
    override fun apply(date: Date) = formatDate(date, true, false)
}
