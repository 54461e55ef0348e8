/*
 * An indoor map given by url, width and height, together with the pin objects placed on it.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

data class IndoorMapInfo(val id: Long? = null,
                         val url: String? = null,
                         val width: Int? = null,
                         val height: Int? = null,
                         @SerializedName("pins") private val _pins: List<IndoorMapPin>? = null) {

    /**
     * Non-null view of the "pins" key: absent or null pins become an empty list.
     */
    val pins: List<IndoorMapPin>
        get() {
            return _pins ?: emptyList()
        }
}
