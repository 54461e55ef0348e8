package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName

/**
 * Maps JSON updateUrl to contentPath and locale to contentLocale; both are nullable and null by
 * default.
 */
data class EventContentInfo(
    @SerializedName(value = "updateUrl") val contentPath: String? = null,
    @SerializedName(value = "locale") val contentLocale: String? = null
)
