/*
 * The reply to meeting coordination, holding the new status, the resolved place and the time of
 * the status change.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import com.allenex.eventicious.api.mobile.entities.Meeting
import java.util.Date

/**
 * Every parameter has a default, so Kotlin provides a no-arg constructor, and a reply that leaves
 * out status keeps NONE.
 */
class MeetingCoordinateResponse(
        val id: Long? = null,
        val status: Meeting.Status = Meeting.Status.NONE,
        val placeInfo: MeetingLocationResponse? = null,
        @SerializedName("statusUpdateDateUtc")
        @JsonAdapter(DateAdapter::class)
        val updatedAt: Date? = null)
