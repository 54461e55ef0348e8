/*
 * Holds the profile component and answers registration questions from its settings. Every answer
 * falls back to "not set" when the settings are missing: false, a null country code, or an empty
 * set.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.ProfileComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.profile.card.ProfileCardKey
import java.util.EnumSet

/**
 * The event's profile component: how attendees register and sign in, and the attendee's own
 * info screen.
 */
class EventInfo2(eventId: Long, component: ProfileComponent) : Event2<ProfileComponent>(eventId, component) {

    val settings: ProfileComponent.Settings? = component.settings

    /**
     * A signed-in attendee's profile card.
     */
    override val key: Screen?
        get() = ProfileCardKey()

    /**
     * Whether the event opens only to signed-in attendees.
     */
    fun isRegistrationRequired(): Boolean = settings?.isRequired ?: false

    /**
     * Same answer as isRegistrationRequired.
     */
    fun isAuthRequired(): Boolean = isRegistrationRequired()

    fun isRegistrationClosed(): Boolean = settings?.isClosed ?: false

    /**
     * Whether the event leaves a visitor no way past sign-in: the auth toolbar then offers
     * neither skip nor the menu.
     */
    fun isEmpty(): Boolean = isRegistrationRequired()

    /**
     * Whether the attendee's info screen is shown after signing in.
     */
    fun isAttendee(): Boolean = settings?.isShowAttendeeInfo ?: false

    /**
     * Whether a signed-in attendee enters the event straight away, with no info screen first.
     */
    fun isFree(): Boolean = !isAttendee()

    fun getCountryCode(): String? = settings?.defaultCountryCode

    /**
     * When settings are missing, a new empty set is made on each call.
     */
    fun getRegistrationTypes(): EnumSet<ProfileComponent.RegistrationType> =
            settings?.registrationTypes ?: EnumSet.noneOf(ProfileComponent.RegistrationType::class.java)

    fun getConfirmationTypes(): EnumSet<ProfileComponent.ConfirmationType> =
            settings?.confirmationTypes ?: EnumSet.noneOf(ProfileComponent.ConfirmationType::class.java)
}
