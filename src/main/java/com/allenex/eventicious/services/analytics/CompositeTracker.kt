package com.allenex.eventicious.services.analytics

import android.content.Context
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.services.app.BadgeService
import com.allenex.eventicious.services.app.state.AppState
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.ui.registration.common.AuthSource
import io.reactivex.internal.functions.Functions

/**
 * Fans every Tracker call out to each EventTracker in order. It also turns event state, event
 * selection and app lifecycle streams into tracker calls, so the subscriptions start once an
 * instance is constructed.
 */
class CompositeTracker(
    context: Context,
    events: CurrentEventApi.EventServices,
    appState: BadgeService.AppStatus
) : Tracker {

    /**
     * Only GoogleAnalyticsTracker is listed. Every forwarder below reaches it and nothing else.
     */
    private val trackers: List<EventTracker> = listOf(
        GoogleAnalyticsTracker(context)
    )

    init {
        // Maps each state to its settings, then to the branding title. A missing branding becomes
        // an empty string, so onEventNameChanged never gets null. The second handler passed to
        // subscribe is the error callback.
        events.currentEvent().events()
            .switchMap { it.settings() }
            .map { it.branding?.title ?: "" }
            .subscribe({ name -> trackers.forEach { it.onEventNameChanged(name) } }, Functions.emptyConsumer())

        // Pushes each state's event id to every tracker. Unlike the name subscription above, this
        // call passes no error handler.
        events.currentEvent().events()
            .map { it.eventId() }
            .subscribe { id -> trackers.forEach { it.onEventIdChanged(id) } }

        // Each emission of selected event ids sends one onBrandingChanged through this composite.
        events.eventSelector().observeSelectedId()
            .subscribe {
                // Re-send the first tracker's branding name on every emission
                val brandingName = trackers
                    .firstOrNull()
                    ?.brandingName

                // The name is null when the list is empty. It is taken from the first tracker
                // only, but onBrandingChanged forwards it to every tracker.
                onBrandingChanged(brandingName)
            }

        // The app state stream passes its errors to the second handler given to subscribe, like the name
        // subscription above.
        appState.state
            .subscribe(
                {
                    // Any state other than BACKGROUND counts as foreground.
                    if (it == AppState.BACKGROUND) {
                        // On background, onStop is called before onBackground.
                        onStop()
                        onBackground()
                    } else {
                        // On foreground, onStart is called before onForeground, mirroring the
                        // background order.
                        onStart()
                        onForeground()
                    }
                },
                Functions.emptyConsumer()
            )
    }

    /**
     * Each forwarder below calls the trackers in list order. If one tracker throws, the trackers
     * after it are not called for that event.
     */
    override fun onAuthResult(
        source: AuthSource,
        result: Int
    ) =
        trackers.forEach { it.onAuthResult(source, result) }

    override fun onForeground() =
        trackers.forEach { it.onForeground() }

    override fun onBackground() =
        trackers.forEach { it.onBackground() }

    override fun onRefresh() =
        trackers.forEach { it.onRefresh() }

    override fun onStop() =
        trackers.forEach { it.onStop() }

    override fun onStart() =
        trackers.forEach { it.onStart() }

    /**
     * Null is passed through unchanged.
     */
    override fun onBrandingChanged(name: String?) =
        trackers.forEach { it.onBrandingChanged(name) }

    override fun onItemOpened(item: String) =
        trackers.forEach { it.onItemOpened(item) }

    override fun onTabChanged() =
        trackers.forEach { it.onTabChanged() }

    override fun onSignIn() =
        trackers.forEach { it.onSignIn() }

    override fun onLogin() =
        trackers.forEach { it.onLogin() }

    override fun onLogout() =
        trackers.forEach { it.onLogout() }

    override fun onScreenOpened(screenName: String) =
        trackers.forEach { it.onScreenOpened(screenName) }

    override fun onSessionOpened(
        sessionName: String,
        source: String
    ) =
        trackers.forEach { it.onSessionOpened(sessionName, source) }

    override fun onSessionClosed(
        sessionName: String,
        source: String
    ) =
        trackers.forEach { it.onSessionClosed(sessionName, source) }

    override fun onSpeakerOpened(speakerName: String) =
        trackers.forEach { it.onSpeakerOpened(speakerName) }

    override fun onEventOpened(eventName: String) =
        trackers.forEach { it.onEventOpened(eventName) }

    override fun onRoleChanged(role: Attendee.Role) =
        trackers.forEach { it.onRoleChanged(role) }

    override fun onAttendeeAdded(
        role: Attendee.Role,
        attendeeName: String,
        source: String
    ) =
        trackers.forEach { it.onAttendeeAdded(role, attendeeName, source) }

    override fun onAttendeeRemoved(
        role: Attendee.Role,
        attendeeName: String,
        source: String
    ) =
        trackers.forEach { it.onAttendeeRemoved(role, attendeeName, source) }

    override fun onContactsOpened() =
        trackers.forEach { it.onContactsOpened() }

    override fun onScheduleOpened() =
        trackers.forEach { it.onScheduleOpened() }

    override fun onProfileOpened() =
        trackers.forEach { it.onProfileOpened() }

    override fun onQrScanned() =
        trackers.forEach { it.onQrScanned() }

    override fun onFavoritesOpened() =
        trackers.forEach { it.onFavoritesOpened() }

    override fun onBookmarkAdded() =
        trackers.forEach { it.onBookmarkAdded() }

    override fun onBookmarkRemoved() =
        trackers.forEach { it.onBookmarkRemoved() }

    override fun onShareSent() =
        trackers.forEach { it.onShareSent() }

    override fun onLinkOpened() =
        trackers.forEach { it.onLinkOpened() }

    override fun onNoteSaved() =
        trackers.forEach { it.onNoteSaved() }

    override fun onNoteDeleted() =
        trackers.forEach { it.onNoteDeleted() }

    override fun onRatingSent() =
        trackers.forEach { it.onRatingSent() }

    override fun onFeedbackSent() =
            trackers.forEach { it.onFeedbackSent() }

    override fun onAttendeeFollowed(attendeeName: String) =
        trackers.forEach { it.onAttendeeFollowed(attendeeName) }

    override fun onAttendeeUnfollowed(attendeeName: String) =
        trackers.forEach { it.onAttendeeUnfollowed(attendeeName) }

    override fun onAttendeeBlocked(attendeeName: String) =
        trackers.forEach { it.onAttendeeBlocked(attendeeName) }

    override fun onAttendeeUnblocked(attendeeName: String) =
        trackers.forEach { it.onAttendeeUnblocked(attendeeName) }

    override fun onAttendeeInvited(attendeeName: String) =
        trackers.forEach { it.onAttendeeInvited(attendeeName) }

    override fun onAttendeeMuted(attendeeName: String) =
        trackers.forEach { it.onAttendeeMuted(attendeeName) }

    override fun onAttendeeUnmuted(attendeeName: String) =
        trackers.forEach { it.onAttendeeUnmuted(attendeeName) }

    override fun onAttendeeMessaged(attendeeName: String) =
        trackers.forEach { it.onAttendeeMessaged(attendeeName) }

    override fun onAttendeeCalled(attendeeName: String) =
        trackers.forEach { it.onAttendeeCalled(attendeeName) }

    override fun onAttendeeReported(attendeeName: String) =
        trackers.forEach { it.onAttendeeReported(attendeeName) }

    override fun onUnregister() =
        trackers.forEach { it.onUnregister() }

    override fun onRegister() =
        trackers.forEach { it.onRegister() }

    override fun onReset() =
        trackers.forEach { it.onReset() }

    override fun onAgendaOpened() =
        trackers.forEach { it.onAgendaOpened() }

    override fun onSpeakersOpened() =
        trackers.forEach { it.onSpeakersOpened() }

    override fun onMapOpened() =
        trackers.forEach { it.onMapOpened() }

    override fun onFeedOpened() =
        trackers.forEach { it.onFeedOpened() }

    override fun onChatOpened() =
        trackers.forEach { it.onChatOpened() }

    override fun onNotesOpened() =
        trackers.forEach { it.onNotesOpened() }

    override fun onPollsOpened() =
        trackers.forEach { it.onPollsOpened() }

    override fun onNetworkingOpened() =
        trackers.forEach { it.onNetworkingOpened() }

    override fun onInfoOpened() =
        trackers.forEach { it.onInfoOpened() }

    override fun onSettingsOpened() =
        trackers.forEach { it.onSettingsOpened() }

    override fun onSearchOpened() =
        trackers.forEach { it.onSearchOpened() }
}
