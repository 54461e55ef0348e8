/*
 * Declares the analytics callbacks that CompositeTracker fans out, from lifecycle and auth results
 * to screens opened and actions on attendees. Most members are abstract. A few have default bodies
 * that only rename a call and send it to another member, so an implementer overrides the target
 * and the alias follows.
 */
package com.allenex.eventicious.services.analytics

import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.ui.registration.common.AuthSource

interface Tracker {

    fun onAuthResult(source: AuthSource, result: Int)

    fun onForeground()

    fun onBackground()

    fun onRefresh()

    /**
     * CompositeTracker calls onStop right before onBackground, and onStart right before
     * onForeground, whenever the app state changes.
     */
    fun onStop()

    fun onStart()

    /**
     * Nullable because CompositeTracker sends null when it has no tracker to read a branding name
     * from.
     */
    fun onBrandingChanged(name: String?)

    fun onItemOpened(item: String)

    fun onTabChanged()

    // The names the menu reports by: the menu shown, an item of it tapped.

    fun onMenuShown() = onTabChanged()

    /**
     * The component name is reported as the item name, so an override of onItemOpened changes what
     * this records too.
     */
    fun onComponentSelected(name: String) = onItemOpened(name)

    // The names the meeting editor reports its steps by.

    fun trackSave(attendeeName: String) = onAttendeeMessaged(attendeeName)

    /**
     * Each editor step reuses an attendee callback with the same single argument. For example,
     * trackDismiss("x") reaches onAttendeeCalled("x"), which CompositeTracker then sends to each
     * tracker.
     */
    fun trackDismiss(attendeeName: String) = onAttendeeCalled(attendeeName)

    fun trackClose(attendeeName: String) = onAttendeeReported(attendeeName)

    fun trackThemePick(attendeeName: String) = onAttendeeMuted(attendeeName)

    fun trackHintsPick(attendeeName: String) = onAttendeeUnmuted(attendeeName)

    fun trackDatePick(attendeeName: String) = onAttendeeUnblocked(attendeeName)

    fun trackLocationPick(attendeeName: String) = onAttendeeInvited(attendeeName)

    fun onSignIn()

    fun onLogin()

    fun onLogout()

    fun onScreenOpened(screenName: String)

    fun onSessionOpened(sessionName: String, source: String)

    fun onSessionClosed(sessionName: String, source: String)

    fun onSpeakerOpened(speakerName: String)

    /**
     * Recorded as a speaker opening, and CompositeTracker keeps this default.
     */
    fun onAttendeeSelected(name: String) = onSpeakerOpened(name)

    fun onEventOpened(eventName: String)

    fun onRoleChanged(role: Attendee.Role)

    fun onAttendeeAdded(role: Attendee.Role, attendeeName: String, source: String)

    fun onAttendeeRemoved(role: Attendee.Role, attendeeName: String, source: String)

    fun onAgendaOpened()

    fun onSpeakersOpened()

    fun onMapOpened()

    fun onFeedOpened()

    fun onChatOpened()

    fun onNotesOpened()

    fun onPollsOpened()

    fun onNetworkingOpened()

    fun onInfoOpened()

    fun onSettingsOpened()

    fun onContactsOpened()

    fun onScheduleOpened()

    fun onProfileOpened()

    fun onQrScanned()

    fun onFavoritesOpened()

    fun onSearchOpened()

    fun onBookmarkAdded()

    fun onBookmarkRemoved()

    fun onShareSent()

    fun onLinkOpened()

    fun onNoteSaved()

    fun onNoteDeleted()

    fun onRatingSent()

    fun onFeedbackSent()

    fun onAttendeeFollowed(attendeeName: String)

    fun onAttendeeUnfollowed(attendeeName: String)

    fun onAttendeeBlocked(attendeeName: String)

    fun onAttendeeUnblocked(attendeeName: String)

    fun onAttendeeInvited(attendeeName: String)

    fun onAttendeeMuted(attendeeName: String)

    fun onAttendeeUnmuted(attendeeName: String)

    fun onAttendeeMessaged(attendeeName: String)

    fun onAttendeeCalled(attendeeName: String)

    fun onAttendeeReported(attendeeName: String)

    fun onUnregister()

    fun onRegister()

    fun onReset()
}
