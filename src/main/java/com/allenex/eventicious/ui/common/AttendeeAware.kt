/*
 * Gives out the id of the attendee a screen shows.
 */
package com.allenex.eventicious.ui.common

/**
 * A screen that shows one attendee, so that what concerns that attendee need not be announced
 * over it.
 */
interface AttendeeAware {

    val attendeeId: Long
}
