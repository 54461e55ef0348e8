/*
 * Holds a schedule that Gson reads from the "sessions", "advertisements" and "locations" keys;
 * each public list getter returns an empty list when its key was absent or null.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

data class Schedule(
    @SerializedName("sessions")
    private val _sessions: List<Session>? = null,
    @SerializedName("advertisements")
    private val _advertisements: List<Advertisement>? = null,
    @SerializedName("locations")
    private val _locations: List<Location>? = null
) {
    val sessions: List<Session>
        get() = _sessions ?: emptyList()

    val advertisements: List<Advertisement>
        get() = _advertisements ?: emptyList()

    val locations: List<Location>
        get() = _locations ?: emptyList()
}
