package com.allenex.eventicious.api.azure.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

/**
 * Question Azure entity.
 *
 * @property id Question ID.
 * @property sessionId Session ID.
 * @property eventId Event ID.
 * @property attendeeId Attendee ID.
 * @property deviceId Device ID.
 * @property text Question text.
 * @property timestamp Timestamp.
 * @property anonymous Anonymity flag.
 * @property updatedAt Entity update date (for the Azure mobile API).
 * @property deleted Entity "deleted" flag (for the Azure mobile API).
 */
data class Question(
        val id: String? = null,
        @SerializedName("sessionid") val sessionId: Long? = null,
        @SerializedName("eventid") val eventId: Long? = null,
        @SerializedName("AttendeeId") val attendeeId: Long? = null,
        @SerializedName("applicationid") val deviceId: String? = null,
        @SerializedName("question") val text: String? = null,
        @JsonAdapter(DateAdapter::class) @SerializedName("timestamp") val timestamp: Date? = null,
        @SerializedName("anonymous") private val anonymous: Boolean? = null,
        @JsonAdapter(DateAdapter::class) @SerializedName("__updatedAt") val updatedAt: Date? = null,
        @SerializedName("__deleted") private val deleted: Boolean? = null) {

    /**
     * The backing field is nullable because the JSON may omit "anonymous"; a missing or null value
     * reads as not anonymous, so callers never handle null. Keep the field private so this default
     * is the only way it is read.
     */
    val isAnonymous: Boolean
        get() = anonymous ?: false

    /**
     * A missing or null "__deleted" field reads as not deleted, so a record is kept unless the
     * server explicitly marks it deleted.
     */
    val isDeleted: Boolean
        get() = deleted ?: false
}
