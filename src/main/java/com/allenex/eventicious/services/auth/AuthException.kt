/*
 * Wraps an AuthError in an exception whose message is its type name, such as "MODERATION".
 */
package com.allenex.eventicious.services.auth

/**
 * Carries an [AuthError] through an Rx error channel.
 */
class AuthException(val error: AuthError) : Exception(error.type.name) {

    val authError: AuthError
        get() = error
}
