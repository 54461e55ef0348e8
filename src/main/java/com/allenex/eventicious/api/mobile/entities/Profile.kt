/*
 * Holds a user profile that Gson reads from or writes to JSON, with each wire key kept in a
 * companion constant so other code can use the same names. Every property is nullable and defaults
 * to null, so keys missing from the JSON stay null. The accessors below turn a missing or null
 * acl, showPhone or showEmail into an empty list or false, so callers never need a null check for
 * these.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName

data class Profile(
        @SerializedName(FIELD_ID) val id: Long? = null,
        @SerializedName(FIELD_EXTERNAL_ID) val externalId: Long? = null,
        @SerializedName(FIELD_FIRST_NAME) val firstName: String? = null,
        @SerializedName(FIELD_LAST_NAME) val lastName: String? = null,
        @SerializedName(FIELD_IMAGE_URL) val imageUrl: String? = null,
        @SerializedName(FIELD_PHONE) val phone: String? = null,
        @SerializedName(FIELD_EMAIL) val email: String? = null,
        @SerializedName(FIELD_CITY) val city: String? = null,
        @SerializedName(FIELD_COMPANY) val company: String? = null,
        @SerializedName(FIELD_POSITION) val position: String? = null,
        @SerializedName(FIELD_INTERESTS) val interests: String? = null,
        @SerializedName(FIELD_SKILLS) val skills: String? = null,
        @SerializedName(FIELD_DESCRIPTION) val description: String? = null,
        @SerializedName(FIELD_VK) val vk: String? = null,
        @SerializedName(FIELD_FACEBOOK) val facebook: String? = null,
        @SerializedName(FIELD_LINKED_IN) val linkedIn: String? = null,
        @SerializedName(FIELD_PERSONAL_INFO) val personalInfo: String? = null,
        @SerializedName(FIELD_PERSONAL_INFO_RICH_TEXT) val personalInfoRichText: String? = null,
        @SerializedName(FIELD_TWITTER) val twitter: String? = null,
        @SerializedName(FIELD_SHOW_PHONE) private val _showPhone: Boolean? = null,
        @SerializedName(FIELD_SHOW_EMAIL) private val _showEmail: Boolean? = null,
        private val acl: List<Long>? = null
) {
    // acl has no SerializedName, so Gson maps it by its property name "acl". A missing or null
    // list comes back here as an empty list, so callers can iterate without a null check.
    fun getAcl(): List<Long> = acl.orEmpty()
    // An absent or null showPhone reads as false, so the phone is treated as hidden unless the
    // JSON sets it to true. showEmail below follows the same rule.
    val showPhone get() = _showPhone ?: false
    val showEmail get() = _showEmail ?: false

    // Each constant used in a SerializedName above is the exact JSON key for that property, so
    // renaming a constant changes the wire format. FIELD_TOKEN is not attached to any property of
    // this class.
    companion object {
        const val FIELD_TOKEN = "token"
        const val FIELD_ID = "id"
        const val FIELD_EXTERNAL_ID = "externalId"
        const val FIELD_FIRST_NAME = "firstName"
        const val FIELD_LAST_NAME = "lastName"
        const val FIELD_IMAGE_URL = "imageUrl"
        const val FIELD_PHONE = "phone"
        const val FIELD_EMAIL = "email"
        const val FIELD_CITY = "city"
        const val FIELD_COMPANY = "company"
        const val FIELD_POSITION = "position"
        const val FIELD_INTERESTS = "interests"
        const val FIELD_SKILLS = "skills"
        const val FIELD_DESCRIPTION = "description"
        const val FIELD_VK = "vk"
        const val FIELD_FACEBOOK = "facebook"
        const val FIELD_LINKED_IN = "linkedIn"
        const val FIELD_PERSONAL_INFO = "personalInfo"
        const val FIELD_PERSONAL_INFO_RICH_TEXT = "personalInfoRichText"
        const val FIELD_TWITTER = "twitter"
        const val FIELD_SHOW_PHONE = "showPhone"
        const val FIELD_SHOW_EMAIL = "showEmail"
    }
}
