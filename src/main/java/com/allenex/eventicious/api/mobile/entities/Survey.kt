/*
 * A Gson-mapped survey record whose wire fields are all nullable, with getters that give callers a
 * non-null deleted flag and session list.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class Survey(
        val id: Long? = null,
        val eventId: Long? = null,
        val name: String? = null,
        val status: String? = null,
        val url: String? = null,
        @JsonAdapter(DateAdapter::class)
        val updatedDate: Date? = null,
        @SerializedName("isDeleted")
        private val deleted: Boolean? = null,
        @SerializedName("sessionsIds")
        private val _sessions: List<Long>? = null) {

    /**
     * When isDeleted is missing or null, this reads as false.
     */
    val isDeleted: Boolean
        get() = deleted ?: false

    /**
     * When sessionsIds is missing or null, this gives an empty list.
     */
    val sessions: List<Long>
        get() = _sessions ?: emptyList()
}
