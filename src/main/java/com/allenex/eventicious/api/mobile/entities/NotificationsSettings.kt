/*
 * Exposes the sms, email and push notification flags, any of which may be absent in JSON.
 */
package com.allenex.eventicious.api.mobile.entities

data class NotificationsSettings(private val sms: Boolean? = null,
                                          private val email: Boolean? = null,
                                          private val push: Boolean? = null) {
    /**
     * Each getter turns a missing or null flag into false, so callers always get true or false.
     */
    val isSms: Boolean
        get() = sms ?: false

    val isEmail: Boolean
        get() = email ?: false

    val isPush: Boolean
        get() = push ?: false
}
