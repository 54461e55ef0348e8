/*
 * Describes a global map by type and a list of pins.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

data class GlobalMap(
        val type: String? = null,
        @SerializedName("pins") private val _pins: List<GlobalMapPin>? = null
) {
    /**
     * Never null: yields an empty list when the "pins" key was absent or null.
     */
    val pins: List<GlobalMapPin>
        get() {
            return _pins ?: emptyList()
        }
}
