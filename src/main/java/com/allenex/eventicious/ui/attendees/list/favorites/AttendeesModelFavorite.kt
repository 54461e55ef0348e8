/*
 * Supplies the favorites list with its data and behaviour, picking the favorite-attendee or
 * favorite-speaker queries according to the source given at construction. Each observe method
 * returns a database stream scoped to the event id, and the favorites list is also filtered by
 * device id. The meetings alert check runs through the current user, the content locale, the event
 * settings, the current profile and that profile's meeting-time preferences. acknowledgeAlert
 * writes one of the flags that check reads, so once the flag is stored the check yields false for
 * that profile.
 */
package com.allenex.eventicious.ui.attendees.list.favorites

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
import io.reactivex.Single

class AttendeesModelFavorite(private val eventId: Long,
                             private val source: AttendeeKey.Source,
                             private val favorites: FavoritesInteractor,
                             private val profiles: Profiles,
                             private val attendees: AttendeeDao,
                             private val meetingsTimeSettings: PreferenceDao,
                             private val eventsSettings: EventSettingsStore,
                             private val locales: ContentLocaleProvider,
                             private val tokens: UserSessionStore,
                             override val analytics: Tracker,
                             private val deviceId: String) : Attendees.AttendeesModel {

    /**
     * The title is a hard-coded English string that depends only on the source, unlike the tab
     * label, which comes from a resource.
     */
    override val title get() = when (source) {
        AttendeeKey.Source.ATTENDEE -> "Favorite attendees"
        AttendeeKey.Source.SPEAKER -> "Favorite speakers"
    }

    override fun observeAttendees() = when (source) {
        AttendeeKey.Source.ATTENDEE -> attendees.observeFavoriteAttendees(eventId, deviceId)
        AttendeeKey.Source.SPEAKER -> attendees.observeFavoriteSpeakers(eventId, deviceId)
    }

    override fun observeNameIndex() = when (source) {
        AttendeeKey.Source.ATTENDEE -> attendees.observeFavoriteAttendeesIndex(eventId)
        AttendeeKey.Source.SPEAKER -> attendees.observeFavoriteSpeakersIndex(eventId)
    }

    override fun updateFavorite(attendee: AttendeeProfile, favorite: Boolean) = favorites.removeFavorite(eventId, attendee.attendeeId, favorite)

    // The alert is shown only to a signed-in user when meetings are enabled and the
    // current profile has neither configured meeting time nor seen the alerts yet.
    override fun observeShouldShowAlert(): Single<Boolean> {
        // A signed-out user gets false at once, without loading the locale or the event settings.
        return if (tokens.hasCurrentUser(eventId)) {
            locales.getContentLocale(eventId)
                .flatMap { eventsSettings.loadSettings(eventId, it) }
                .map { it.components }
                .map { it.hasMeetingsComponent() }
                .flatMap { meetingsEnabled ->
                    if (!meetingsEnabled) {
                        Single.just(false)
                    } else {
                        // Both lookups may complete empty. A profile with no stored time settings
                        // counts as unconfigured and gets true through defaultIfEmpty(true), while
                        // a missing current profile ends as false through toSingle(false).
                        profiles.getCurrentProfile(eventId)
                            .map { it.id }
                            .flatMap { profileId ->
                                meetingsTimeSettings.getMeetingsTimeSettings(profileId)
                                    .map { meetingsEnabled && !it.isConfigured && !it.isMeetingsAlertShown && !it.isAttendeesAlertShown }
                                    .defaultIfEmpty(true)
                            }
                            .toSingle(false)
                    }
                }
        } else Single.just(false)
    }

    /**
     * This sets only the attendees-alert flag. With no current profile, the empty lookup completes
     * without writing anything.
     */
    override fun acknowledgeAlert() = profiles.getCurrentProfile(eventId)
        .map { it.id }
        .flatMapCompletable { meetingsTimeSettings.setAttendeesAlertShown(it, true) }
}
