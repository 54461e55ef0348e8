/*
 * Holds the id, token and registration status, each nullable and null by default.
 */
package com.allenex.eventicious.api.mobile.entities

data class AuthResponse(
    val id: Long? = null,
    val token: String? = null,
    val status: RegistrationStatus? = null
)
