/*
 * Gson-mapped entry of an error body list; each field stays null when the JSON omits it.
 */
package com.allenex.eventicious.api.exception

import com.google.gson.annotations.SerializedName

@Suppress("MemberVisibilityCanBePrivate")
internal data class Error(
    @SerializedName("errorId") val id: MeetingsException.Id? = null,
    @SerializedName("action") val action: MeetingsException.Action? = null,
    @SerializedName("message") val message: String? = null
)
