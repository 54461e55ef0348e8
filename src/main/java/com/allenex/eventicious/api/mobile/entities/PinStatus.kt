/*
 * Holds a status whose enum values come from the lowercase JSON strings sent, premoderation,
 * declined and removed.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PinStatus(val status: Status? = null) : Serializable {

    /**
     * Gson leaves status null for a string that matches none of these names.
     */
    enum class Status {
        @SerializedName("sent")
        SENT,

        @SerializedName("premoderation")
        PREMODERATION,

        @SerializedName("declined")
        DECLINED,

        @SerializedName("removed")
        REMOVED
    }
}
