/*
 * Lists the registration outcomes, which Gson matches by their lowercase JSON strings. Gson yields
 * null for any other string.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName

enum class RegistrationStatus {
    @SerializedName("registered") REGISTERED,
    @SerializedName("premoderation") PREMODERATION,
    @SerializedName("declined") DECLINED
}
