/*
 * Describes an event as read through Gson. SerializedName maps JSON keys such as "id" and
 * "description" onto differently named properties, and JsonAdapter sends color and date values
 * through the shared adapters. Theme, registration state and ready state stay private and are read
 * only through getters that supply a default, so callers never get null for them.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import com.allenex.eventicious.api.common.entities.Theme
import java.util.Date

data class Event(
    val uuid: String? = null,
    @SerializedName(value = "id") val key: String? = null,
    val icon: String? = null,
    val background: String? = null,
    @JsonAdapter(ColorAdapter::class) val color: Color? = null,
    @JsonAdapter(DateAdapter::class) val endTime: Date? = null,
    @JsonAdapter(DateAdapter::class) val startTime: Date? = null,
    val place: String? = null,
    val title: String? = null,
    val shortAlias: String? = null,
    @SerializedName(value = "description") val htmlDescription: String? = null,
    @SerializedName(value = "descriptionPlaintext") val plainTextDescription: String? = null,
    val url: String? = null,
    val status: String? = null,
    val registrationLink: String? = null,
    val buttonTitles: ButtonTitles? = null,
    @SerializedName(value = "thumbnail") private val _thumbnail: String? = null,
    @SerializedName(value = "theme") private val _theme: Theme? = null,
    @SerializedName(value = "registrationState") private val _registrationState: RegistrationState? = null,
    @SerializedName(value = "readyState") private val _readyState: ReadyState? = null
) {

    /**
     * Falls back to background when the thumbnail is null or empty, so a "" thumbnail yields
     * background, which may itself be null.
     */
    fun getThumbnailOrBackground() = if (_thumbnail.isNullOrEmpty()) background else _thumbnail

    /**
     * An absent theme reads as LIGHT.
     */
    fun getTheme() = _theme ?: Theme.LIGHT

    fun getRegistrationState() = _registrationState ?: RegistrationState.UNAVAILABLE

    fun getReadyState() = _readyState ?: ReadyState.NOT_READY

    /**
     * The JSON strings "unavailable" and "inProgress" map to these constants, and a null value
     * reads as UNAVAILABLE through the getter.
     */
    enum class RegistrationState {
        @SerializedName("unavailable") UNAVAILABLE,
        @SerializedName("inProgress") IN_PROGRESS
    }

    enum class ReadyState {
        @SerializedName("notReady") NOT_READY,
        @SerializedName("ready") READY
    }

    data class ButtonTitles(
        val open: String? = null,
        val register: String? = null
    )
}
