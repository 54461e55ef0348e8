/*
 * One pin on an indoor map, placed by x and y rather than latitude and longitude. Gson reads color
 * through ColorAdapter, and every field may be null.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter

data class IndoorMapPin(
        val id: Long? = null,
        val x: Double? = null,
        val y: Double? = null,
        val title: String? = null,
        val text: String? = null,
        val icon: String? = null,
        @JsonAdapter(ColorAdapter::class) val color: Color? = null
)
