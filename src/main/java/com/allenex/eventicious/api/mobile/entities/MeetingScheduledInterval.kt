/*
 * Holds one booked meeting slot with its partner and times, each optional.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

/**
 * The JSON key meetingPartnerId fills attendeeId, so renaming this property keeps the wire name,
 * and both dates go through DateAdapter.
 */
data class MeetingScheduledInterval(@SerializedName("meetingPartnerId") val attendeeId: Long? = null,
                                             @JsonAdapter(DateAdapter::class) val startTime: Date? = null,
                                             @JsonAdapter(DateAdapter::class) val endTime: Date? = null)
