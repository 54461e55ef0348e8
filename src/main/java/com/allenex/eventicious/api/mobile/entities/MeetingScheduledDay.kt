/*
 * Groups one day's booked meetings as read from JSON, with the day parsed by DateAdapter.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class MeetingScheduledDay(@JsonAdapter(DateAdapter::class) val day: Date? = null,
                                        private val meetings: List<MeetingScheduledInterval>? = null) {

    /**
     * Returns an empty list when the meetings key was absent or null.
     */
    val scheduledIntervals: List<MeetingScheduledInterval>
        get() = meetings ?: emptyList()
}
