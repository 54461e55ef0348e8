/*
 * Holds social auth request fields. Only email may be null, and JvmField exposes each as a plain
 * field.
 */
package com.allenex.eventicious.api.mobile.entities

class SocialAuthRequest(
        @JvmField val eventId: Long,
        @JvmField val type: String,
        @JvmField val token: String,
        @JvmField val userId: String,
        @JvmField val email: String?
)
