/*
 * Holds the JSON currentTime value as a mutable Date parsed by DateAdapter, and it is null by
 * default.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class EventTime(
    @JsonAdapter(DateAdapter::class)
    @SerializedName(value = "currentTime")
    var currentTime: Date? = null
)
