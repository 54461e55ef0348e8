/*
 * Holds registration data for one event. Only eventId is non-null, and Serializable lets the whole
 * object be passed as one value.
 */
package com.allenex.eventicious.api.mobile.entities

import java.io.Serializable

data class RegistrationRequest(
        val eventId: Long,
        val firstName: String?,
        val lastName: String?,
        val phone: String?,
        val email: String?,
        val attendeeId: String?
) : Serializable
