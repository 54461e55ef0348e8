/*
 * One available time range. Both bounds are required and private, so they are reachable only when
 * the object is serialized through DateAdapter.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

class MeetingDayInterval(
        @JsonAdapter(DateAdapter::class)
        private val startTime: Date,

        @JsonAdapter(DateAdapter::class)
        private val endTime: Date
)
