/*
 * Holds one profile search result that Gson fills from JSON and that can be passed as a Java
 * Serializable. contactType and role map to the nested enums through their lowercase wire names.
 */
package com.allenex.eventicious.api.mobile.entities

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class ProfileSearchItem(
        val id: String? = null,
        val firstName: String? = null,
        val lastName: String? = null,
        val contact: String? = null,
        val imageUrl: String? = null,
        @SerializedName("contactType") private val _type: ContactType? = null,
        @SerializedName("role") private val _role: Role? = null
) : Serializable {
    /**
     * A missing or null contactType reads as NONE, and a missing or null role reads as ATTENDEE.
     */
    val type: ContactType get() = _type ?: ContactType.NONE
    val role: Role get() = _role ?: Role.ATTENDEE

    enum class ContactType {
        @SerializedName("phone") PHONE,
        @SerializedName("email") EMAIL,
        @SerializedName("none") NONE
    }

    enum class Role {
        @SerializedName("speaker") SPEAKER,
        @SerializedName("attendee") ATTENDEE
    }
}
