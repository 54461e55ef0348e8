/*
 * One pin on a global map, placed by latitude and longitude. Every field may be null, and Gson
 * reads color through ColorAdapter.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter

data class GlobalMapPin(
        val id: Long? = null,
        val latitude: Double? = null,
        val longitude: Double? = null,
        val title: String? = null,
        val text: String? = null,
        val icon: String? = null,
        @JsonAdapter(ColorAdapter::class) val color: Color? = null
)
