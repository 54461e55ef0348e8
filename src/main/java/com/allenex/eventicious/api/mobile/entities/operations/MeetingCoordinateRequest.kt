/*
 * Sets a meeting's place and start time. Every field is non-null, and the start date is written
 * through DateAdapter.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

class MeetingCoordinateRequest(
        val meetingId: Long,
        val placeInfo: MeetingLocationRequest,
        @JsonAdapter(DateAdapter::class)
        val startDateTime: Date)
