/*
 * An indoor map entry whose pins are plain Long ids rather than full pin objects.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

data class IndoorMap(val id: Long? = null,
                     val mapId: Long? = null,
                     val name: String? = null,
                     @SerializedName("pins") private val _pins: List<Long>? = null) {
    /**
     * Never null: yields an empty list when "pins" was missing or null.
     */
    val pins: List<Long>
        get() {
            return _pins ?: emptyList()
        }
}
