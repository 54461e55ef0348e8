/*
 * Models a location read from JSON through Gson field names, flattening the nested map and pin
 * objects into their ids and pin type, with a position that defaults to zero.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

data class Location(

        @SerializedName("Id")
        val id: Long? = null,

        @SerializedName("Name")
        val name: String? = null,

        @SerializedName("Position")
        private val _position: Long? = null,

        @SerializedName("Map")
        private val map: Map? = null,

        @SerializedName("Pin")
        private val pin: Pin? = null) {

    /**
     * A missing position reads as 0, so null gives 0L.
     */
    val position: Long
        get() = _position ?: 0L

    val mapId: Long?
        get() = map?.id

    val pinId: Long?
        get() = pin?.id

    val pinType: Int?
        get() = pin?.type

    /**
     * Only the id of the nested map object is read.
     */
    data class Map(
            @SerializedName("Id")
            val id: Long? = null
    )

    data class Pin(
            @SerializedName("Id")
            val id: Long? = null,

            @SerializedName("Type")
            val type: Int? = null
    )

}
