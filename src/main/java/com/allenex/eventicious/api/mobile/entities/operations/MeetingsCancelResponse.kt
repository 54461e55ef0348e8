/*
 * The reply to a meeting cancellation. It holds only the status change time, read from
 * statusUpdateDateUtc through DateAdapter.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

class MeetingsCancelResponse(
        @SerializedName("statusUpdateDateUtc")
        @JsonAdapter(DateAdapter::class)
        val updatedAt: Date? = null
)
