/*
 * Models the attendee meeting screen as a sealed set of states, each fixing which fields and flags
 * the view uses. Empty carries no status or meeting data and only sets showInvite. Each other
 * subclass pairs a fixed status icon and title with exactly one true flag, and passes through
 * date, theme and place as given.
 */
package com.allenex.eventicious.ui.attendees.details.meetings

import java.util.Date

import ru.ptfrussia.R

/**
 * The alias is the same type, so AttendeeMeetingViewModel and MeetingState are interchangeable
 * everywhere.
 */
typealias AttendeeMeetingViewModel = MeetingState

sealed class MeetingState(
    val status: Status? = null,
    val date: Date? = null,
    val theme: String? = null,
    val place: String? = null,
    val showInvite: Boolean = false,
    val isPending: Boolean = false,
    val isWaiting: Boolean = false,
    val isCanceled: Boolean = false,
    val isConfirmed: Boolean = false
) {

    /**
     * Holds resource ids: icon is a drawable and title a string. Being a data class, two Status
     * values with the same ids compare equal.
     */
    data class Status(val icon: Int, val title: Int)

    /**
     * Every nullable field is null and every flag is false except showInvite.
     */
    class Empty : MeetingState(showInvite = true)

    /**
     * date, theme and place may each be null and are stored unchanged. No defaults are filled in.
     */
    class Pending(date: Date?, theme: String?, place: String?) : MeetingState(
        Status(R.drawable.icon_meeting_24, R.string.meetings_status_pending),
        date, theme, place, isPending = true
    )

    class Waiting(date: Date?, theme: String?, place: String?) : MeetingState(
        Status(R.drawable.icon_time_24, R.string.meetings_status_waiting),
        date, theme, place, isWaiting = true
    )

    class Confirmed(date: Date?, theme: String?, place: String?) : MeetingState(
        Status(R.drawable.icon_done_24, R.string.meetings_status_confirmed),
        date, theme, place, isConfirmed = true
    )

    class Canceled(date: Date?, theme: String?, place: String?) : MeetingState(
        Status(R.drawable.icon_delete_24, R.string.meetings_status_canceled),
        date, theme, place, isCanceled = true
    )
}
