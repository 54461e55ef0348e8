/*
 * Reads the JSON dataVersion field as a Date through DateAdapter and exposes it as version, which
 * is null by default.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

data class EventVersion(
    @JsonAdapter(DateAdapter::class)
    @SerializedName(value = "dataVersion")
    val version: Date? = null
)
