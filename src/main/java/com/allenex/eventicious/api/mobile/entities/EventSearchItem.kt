/*
 * Holds one search result entry. JSON "id" maps to key, and status is read from the strings
 * "name", "eventId" or "pin".
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class EventSearchItem(
    val uuid: String? = null,
    @SerializedName(value = "id") val key: String? = null,
    val status: Status? = null,
    val token: String? = null
) {
    enum class Status {
        @SerializedName("name") NAME,
        @SerializedName("eventId") EVENT_ID,
        @SerializedName("pin") PIN
    }
}
