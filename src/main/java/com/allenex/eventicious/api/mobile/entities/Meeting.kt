/*
 * Describes a meeting with mutable fields. JSON statusUpdateDateUtc maps to updatedAt and
 * placeInfo maps to location, and dates are parsed by DateAdapter. Status is private and is read
 * only through getStatus.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class Meeting(
    var id: Long? = null,
    var attendeeId: Long? = null,
    @SerializedName(value = "status") private var _status: Status? = null,
    var subject: String? = null,
    @JsonAdapter(DateAdapter::class) var startTime: Date? = null,
    @JsonAdapter(DateAdapter::class)
    @SerializedName(value = "statusUpdateDateUtc")
    var updatedAt: Date? = null,
    @SerializedName(value = "placeInfo") var location: MeetingLocation? = null
) {
    /**
     * A null status reads as NONE, so callers never handle null here.
     */
    fun getStatus() = _status ?: Status.NONE

    /**
     * Each constant maps from a PascalCase JSON string; for example, "NeedConfirmation" becomes
     * NEED_CONFIRMATION.
     */
    enum class Status {
        @SerializedName("None") NONE,
        @SerializedName("Confirmed") CONFIRMED,
        @SerializedName("Canceled") CANCELED,
        @SerializedName("NeedConfirmation") NEED_CONFIRMATION,
        @SerializedName("WaitConfirmation") WAIT_CONFIRMATION
    }
}
