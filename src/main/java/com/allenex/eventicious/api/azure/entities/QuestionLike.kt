package com.allenex.eventicious.api.azure.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

/**
 * Question like Azure entity.
 *
 * @property id Like ID.
 * @property eventId Event ID.
 * @property sessionId Session ID.
 * @property questionId Question ID.
 * @property attendeeId Attendee ID.
 * @property deviceId Device ID.
 * @property updatedAt Entity update date (for the Azure mobile API).
 * @property deleted Entity "deleted" flag (for the Azure mobile API).
 */
data class QuestionLike(
        val id: String? = null,
        @SerializedName("eventid") val eventId: Long? = null,
        @SerializedName("sessionid") val sessionId: Long? = null,
        @SerializedName("questionid") val questionId: String? = null,
        @SerializedName("attendeeid") val attendeeId: Long? = null,
        @SerializedName("applicationid") val deviceId: String? = null,
        @JsonAdapter(DateAdapter::class) @SerializedName("__updatedAt") val updatedAt: Date? = null,
        @SerializedName("__deleted") private val deleted: Boolean? = null) {

    /**
     * The backing field is nullable because the JSON may omit "__deleted"; a missing or null value
     * reads as not deleted, so a like is kept unless explicitly flagged. The field stays private
     * so this default is the only way it is read.
     */
    val isDeleted: Boolean
        get() = deleted ?: false
}
