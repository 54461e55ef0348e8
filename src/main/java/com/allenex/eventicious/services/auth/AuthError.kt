/*
 * Sign-in errors carry a Type that callers branch on, plus either a string resource id or a ready
 * text to show.
 */
package com.allenex.eventicious.services.auth

import androidx.annotation.StringRes

/**
 * Why a sign-in or sign-up did not go through, with the message to show: a string resource of
 * the app, or a text of the event.
 */
sealed class AuthError(val type: Type) {

    /**
     * MODERATION: the registration waits for the organiser; DECLINED: the organiser refused it.
     */
    enum class Type {
        UNKNOWN, MODERATION, DECLINED
    }

    /**
     * Holds a string resource id; AuthErrorResource below holds the text itself.
     */
    class AuthErrorMessage(type: Type, @StringRes val messageRes: Int) : AuthError(type)

    class AuthErrorResource(type: Type, val text: String) : AuthError(type)
}
