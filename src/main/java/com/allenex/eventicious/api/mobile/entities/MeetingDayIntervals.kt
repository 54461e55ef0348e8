/*
 * Describes one day's free meeting slots as parsed from JSON, with each date read through
 * DateAdapter and every field optional.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class MeetingDayIntervals(val id: Long? = null,
                                        @JsonAdapter(DateAdapter::class) val day: Date? = null,
                                        @JsonAdapter(DateAdapter::class) val startDayTime: Date? = null,
                                        @JsonAdapter(DateAdapter::class) val endDayTime: Date? = null,
                                        private val availableTimeRanges: List<MeetingInterval>? = null) {

    /**
     * Gives an empty list, not null, when availableTimeRanges was missing, so callers can iterate
     * without checks.
     */
    val availableIntervals: List<MeetingInterval>
        get() = availableTimeRanges ?: emptyList()
}
