/*
 * Supplies the data for one event's attendee or speaker list, sending each query to the attendee
 * or speaker variant of the DAO according to the source fixed at construction. Lists and the name
 * index are exposed as Observables, and favorite changes and alert acknowledgement as
 * Completables. The meetings alert decision is a Single that chains the user session, content
 * locale, event settings, current profile and stored meetings preferences in that order.
 */
package com.allenex.eventicious.ui.attendees.list.all

import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.api.content.entities.hasMeetingsComponent
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile
import com.allenex.eventicious.db.EventDatabase2.PreferenceDao
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.auth.AuthComponents.UserSessionStore
import com.allenex.eventicious.services.config.ContentLocaleProvider
import com.allenex.eventicious.services.content.CurrentEventApi.EventSettingsStore
import com.allenex.eventicious.services.favorites.FavoritesController.FavoritesInteractor
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.common.Attendees
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Every collaborator is injected. eventId scopes all queries, while deviceId is passed only to the
 * two list queries and not to the name index queries.
 */
class AttendeesModelAll(private val eventId: Long,
                        private val source: AttendeeKey.Source,
                        private val favorites: FavoritesInteractor,
                        private val attendees: AttendeeDao,
                        private val profiles: Profiles,
                        private val meetingsTimeSettings: PreferenceDao,
                        private val eventsSettings: EventSettingsStore,
                        private val locales: ContentLocaleProvider,
                        private val tokens: UserSessionStore,
                        override val analytics: Tracker,
                        private val deviceId: String) : Attendees.AttendeesModel {
    /**
     * The title text is picked from the source using hard-coded strings. The when has no else
     * branch, so a new Source value must be handled here before this compiles.
     */
    override val title: String
        get() = when (source) {
            AttendeeKey.Source.ATTENDEE -> "Attendees"
            AttendeeKey.Source.SPEAKER -> "Speakers"
        }

    /**
     * Emits a new Iterator each time the DAO query emits. An Iterator can be walked only once, so
     * consumers must read it fully on each emission rather than keep it.
     */
    override fun observeAttendees(): Observable<Iterator<AttendeeProfile>> {
        return when (source) {
            AttendeeKey.Source.ATTENDEE -> attendees.getAttendees(eventId, deviceId)
            AttendeeKey.Source.SPEAKER -> attendees.getSpeakers(eventId, deviceId)
        }
    }

    /**
     * Uses the same source switch as observeAttendees, so the index always matches the list on
     * screen. The two switches must be changed together.
     */
    override fun observeNameIndex(): Observable<String> {
        return when (source) {
            AttendeeKey.Source.ATTENDEE -> attendees.getAttendeeNameIndex(eventId)
            AttendeeKey.Source.SPEAKER -> attendees.getSpeakerNameIndex(eventId)
        }
    }

    /**
     * Passes the event id, the attendee id and the requested flag to the interactor's
     * removeFavorite. The Completable completes or fails exactly as that call does.
     */
    override fun updateFavorite(attendee: AttendeeProfile, isFavorite: Boolean): Completable {
        return favorites.removeFavorite(eventId, attendee.attendeeId, isFavorite)
    }

    // The alert is shown only to a signed-in user when meetings are enabled for the event
    // and the current profile has neither configured meetings nor seen any of the alerts.
    override fun observeShouldShowAlert(): Single<Boolean> =
            if (!tokens.hasCurrentUser(eventId)) Single.just(false)
            else locales.getContentLocale(eventId).flatMap { locale ->
                eventsSettings.loadSettings(eventId, locale)
                        .map(EventSettings::components)
                        .map { it.hasMeetingsComponent() }
                        .flatMap { meetingsEnabled ->

                            if (!meetingsEnabled) Single.just(false)
                            else profiles.getCurrentProfile(eventId)
                                    .map { it.id }
                                    .flatMap { profileId ->
                                        meetingsTimeSettings.getMeetingsTimeSettings(profileId)
                                                .map { settings -> meetingsEnabled && !settings.isConfigured
                                                        && !settings.isMeetingsAlertShown
                                                        && !settings.isAttendeesAlertShown }
                                                .defaultIfEmpty(true)

                                    }
                                    .toSingle(false)
                        }
            }

    // Marks the meetings alert as shown for the current profile.
    override fun acknowledgeAlert(): Completable =
            profiles.getCurrentProfile(eventId)
                    .map { it.id }
                    .flatMapCompletable { profileId -> meetingsTimeSettings.setMeetingsAlertShown(profileId, true) }

}
