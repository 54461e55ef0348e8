/*
 * The kinds of favorite, which Gson writes and reads as the lowercase names session and attendee.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.SerializedName

enum class FavoriteType {
    @SerializedName("session")
    SESSION,
    @SerializedName("attendee")
    ATTENDEE
}
