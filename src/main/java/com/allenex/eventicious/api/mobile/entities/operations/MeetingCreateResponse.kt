/*
 * The reply to meeting creation, holding the new id and the status update time, read from the
 * statusUpdateDateUtc key through DateAdapter.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

class MeetingCreateResponse(
        val id: Long? = null,
        @SerializedName("statusUpdateDateUtc")
        @JsonAdapter(DateAdapter::class)
        val updatedAt: Date? = null)
