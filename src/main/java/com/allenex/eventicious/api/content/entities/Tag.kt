/*
 * Describes a tag, all fields nullable; with no SerializedName, property names serve as JSON keys,
 * and colour uses ColorAdapter.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter

data class Tag(
    val id: Long? = null,
    val name: String? = null,
    @JsonAdapter(ColorAdapter::class)
    val color: Color? = null,
    val visibilityFlag: Int? = null
)
