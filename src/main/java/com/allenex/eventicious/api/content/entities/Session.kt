/*
 * Models one schedule session as Gson reads it from PascalCase JSON keys, with dates and colour
 * parsed by custom adapters. Tag, speaker and location id lists, attachments and ACL group ids are
 * stored nullable and exposed through getters that fall back to empty lists, so callers can
 * iterate without null checks.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.allenex.eventicious.Color
import com.allenex.eventicious.api.common.entities.ColorAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

/**
 * Local and UTC start and end times are read as four independent fields; nothing here derives one
 * from the other.
 */
data class Session(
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
    @SerializedName("StartTimeUtc")
    val startDateUtc: Date? = null,
    @JsonAdapter(DateAdapter::class)
    @SerializedName("EndTime")
    val endDate: Date? = null,
    @JsonAdapter(DateAdapter::class)
    @SerializedName("EndTimeUtc")
    val endDateUtc: Date? = null,
    @JsonAdapter(ColorAdapter::class)
    @SerializedName("Color")
    private val color: Color? = null,
    @SerializedName("Style")
    val style: Int? = null,
    @SerializedName("IconName")
    val icon: String? = null,
    @SerializedName("ImagePath")
    val image: String? = null,
    @SerializedName("ThumbnailPath")
    val thumbnail: String? = null,
    @SerializedName("AdvancedSettings")
    val settings: List<Setting>? = null,

    @SerializedName("TagIds")
    private val _tagIds: List<Long>? = null,
    @SerializedName("SpeakersIds")
    private val _speakers: List<Long>? = null,
    @SerializedName("LocationsIds")
    private val _locations: List<Long>? = null,
    @SerializedName("Attachments")
    private val _attachments: List<Attachment>? = null,

    @SerializedName("ACL")
    private val _groups: Acl? = null
) {

    /**
     * Only title, type and url are readable from outside; id and size stay private.
     */
    data class Attachment(
        @SerializedName("Id")
        private val id: Long? = null,
        @SerializedName("Size")
        private val size: Long? = null,
        @SerializedName("Title")
        val title: String? = null,
        @SerializedName("Type")
        val type: String? = null,
        @SerializedName("Url")
        val url: String? = null
    )

    val tagIds: List<Long>
        get() = _tagIds.orEmpty()

    val speakerIds: List<Long>
        get() = _speakers.orEmpty()

    val locationIds: List<Long>
        get() = _locations.orEmpty()

    val attachments: List<Attachment>
        get() = _attachments.orEmpty()

    /**
     * Group ids come from the nested ACL object, so a missing ACL and a missing group list both
     * yield an empty list.
     */
    val groupIds: List<Long>
        get() = _groups?.groups.orEmpty()

    /**
     * A named feature toggle whose isEnabled treats a missing Enabled value as false.
     */
    data class Setting(
        @SerializedName("Feature")
        val name: String? = null,
        @SerializedName("Enabled")
        private val enabled: Boolean? = null
    ) {
        val isEnabled: Boolean
            get() = enabled ?: false
    }


}
