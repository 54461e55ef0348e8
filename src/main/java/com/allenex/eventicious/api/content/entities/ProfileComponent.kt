/*
 * Profile component whose settings describe registration: a default country code, required, closed
 * and attendee-info flags, and the allowed registration and confirmation methods. Getters replace
 * absent values with false or an empty EnumSet. The enum constants map JSON strings through Gson
 * names, and equality adds settings to the superclass comparison.
 */
package com.allenex.eventicious.api.content.entities

import com.google.gson.annotations.SerializedName

import java.util.EnumSet

class ProfileComponent(val settings: Settings? = null) : EventComponent() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ProfileComponent

        if (settings != other.settings) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (settings?.hashCode() ?: 0)
        return result
    }

    data class Settings(
            val defaultCountryCode: String? = null,
            private val required: Boolean? = null,
            private val closed: Boolean? = null,
            @SerializedName("showAttendeeInfo")
            private val _showAttendeeInfo: Boolean? = null,
            @SerializedName("registrationTypes")
            private val _registrationTypes: EnumSet<RegistrationType>? = null,
            @SerializedName("confirmationTypes")
            private val _confirmationTypes: EnumSet<ConfirmationType>? = null) {

        /**
         * Each flag getter treats a null backing value as false.
         */
        val isRequired: Boolean
            get() = required ?: false

        val isClosed: Boolean
            get() = closed ?: false

        val isShowAttendeeInfo: Boolean
            get() = _showAttendeeInfo ?: false

        /**
         * When the field is null, every read builds a new empty EnumSet, so additions to that
         * returned set are not stored; when the field is set, the stored set itself is returned.
         */
        val registrationTypes: EnumSet<RegistrationType>
            get() = _registrationTypes ?: EnumSet.noneOf(RegistrationType::class.java)

        val confirmationTypes: EnumSet<ConfirmationType>
            get() = _confirmationTypes ?: EnumSet.noneOf(ConfirmationType::class.java)

    }

    enum class RegistrationType {
        /**
         * The serialized names are the exact JSON strings, so "linkedIn" maps to LINKED_IN.
         */
        @SerializedName("name")
        NAME,
        @SerializedName("vk")
        VK,
        @SerializedName("facebook")
        FACEBOOK,
        @SerializedName("linkedIn")
        LINKED_IN
    }

    enum class ConfirmationType {
        @SerializedName("email")
        EMAIL,
        @SerializedName("sms")
        SMS
    }
}
