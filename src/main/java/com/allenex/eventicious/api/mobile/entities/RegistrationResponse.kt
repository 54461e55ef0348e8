/*
 * Holds the registration result, whose attendee ID and status stay null when the response omits
 * them.
 */
package com.allenex.eventicious.api.mobile.entities

import java.io.Serializable

data class RegistrationResponse(
        val attendeeId: String? = null,
        val status: RegistrationStatus? = null
) : Serializable
