/*
 * Gson-mapped advertisement record: JSON keys are bound by @SerializedName, and start and end
 * times and colors are parsed by DateAdapter and ColorAdapter. Every constructor field is
 * nullable, so a missing key simply leaves null. Three raw private fields are exposed through
 * getters that never return null.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter

import java.util.Date

data class Advertisement(
        @SerializedName("Id")
        val id: Long? = null,

        @SerializedName("Title")
        val title: String? = null,

        @SerializedName("Description")
        val description: String? = null,

        @JsonAdapter(DateAdapter::class)
        @SerializedName("StartTime")
        val startDate: Date? = null,

        @JsonAdapter(DateAdapter::class)
        @SerializedName("EndTime")
        val endDate: Date? = null,

        @SerializedName("ImagePath")
        val image: String? = null,

        @SerializedName("ThumbnailPath")
        val thumbnail: String? = null,

        @JsonAdapter(ColorAdapter::class)
        @SerializedName("TitleColor")
        val titleColor: Color? = null,

        @SerializedName("ActionOnTap")
        val actionOnTap: Int? = null,

        @SerializedName("LogoPath")
        val logo: String? = null,

        @SerializedName("Address")
        val address: String? = null,

        @SerializedName("Phone")
        val phone: String? = null,

        @SerializedName("Fax")
        val fax: String? = null,

        @SerializedName("Site")
        val site: String? = null,

        @SerializedName("Email")
        val email: String? = null,

        @SerializedName("BackgroundStyle")
        val backgroundStyle: Int? = null,

        @JsonAdapter(ColorAdapter::class)
        @SerializedName("ColorFrom")
        val startColor: Color? = null,

        @JsonAdapter(ColorAdapter::class)
        @SerializedName("ColorTo")
        val endColor: Color? = null,

        @SerializedName("ShowTitle")
        private val _showTitle: Boolean? = null,

        @SerializedName("LocationsIds")
        private val _locations: List<Long>? = null,

        @SerializedName("ACL")
        private val acl: Acl? = null
) {

    // A missing or null "ShowTitle" reads as false, so a title is hidden unless the JSON enables
    // it.
    val showTitle get() = _showTitle ?: false

    // This is empty when the "ACL" object is missing and also when the object exists but its
    // "Permissions" list is missing.
    val aclGroups get() = acl?.groups ?: emptyList()

    // Missing "LocationsIds" gives an empty list, so callers can iterate without null checks.
    val locations get() = _locations ?: emptyList()

    // Lists two tap behaviours, while the actionOnTap field itself is stored as a raw Int.
    enum class ActionOnTap {
        DO_NOTHING,
        OPEN_URL
    }
}
