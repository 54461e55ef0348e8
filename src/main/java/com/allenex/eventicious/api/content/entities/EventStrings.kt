/*
 * Groups optional text sections for an event; each section is a nested data class, and every field
 * at both levels defaults to null.
 */
package com.allenex.eventicious.api.content.entities

/**
 * A missing section and a missing string inside a present section are both null, so callers check
 * both levels.
 */
data class EventStrings(
        val registrationInfo: RegistrationInfo? = null,
        val onboardingInfo: OnboardingInfo? = null,
        val attendeeInfo: AttendeeInfo? = null,
        val errors: Errors? = null) {

    data class RegistrationInfo(
            val title: String? = null,
            val text: String? = null
    )

    data class OnboardingInfo(
            val title: String? = null,
            val text: String? = null
    )

    data class AttendeeInfo(
            val title: String? = null
    )

    data class Errors(
            val profileNotFound: String? = null
    )
}
