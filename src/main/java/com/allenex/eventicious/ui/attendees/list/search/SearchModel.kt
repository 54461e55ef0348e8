/*
 * Runs attendee searches for the current event and forwards favorite changes and analytics. Each
 * search follows the current event stream and switches to a fresh database query whenever the
 * event changes, discarding results for the previous one. Chat and meeting searches go through the
 * current profile, while other types pick speakers or attendees by role.
 */
package com.allenex.eventicious.ui.attendees.list.search

import com.allenex.eventicious.db.EventDatabase2.AttendeeDao
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.favorites.FavoritesController.FavoritesInteractor
import com.allenex.eventicious.ui.attendees.joinNames
import io.reactivex.Completable
import io.reactivex.Observable

class SearchModel(private val role: Attendee.Role,
                  private val type: AttendeesSearch.Type,
                  private val events: CurrentEventController,
                  private val favorites: FavoritesInteractor,
                  private val attendees: AttendeeDao,
                  private val profiles: Profiles,
                  private val analytics: Tracker,
                  private val deviceId: String) : AttendeesSearch.Model {

    override fun search(tokens: Collection<String>): Observable<Iterator<AttendeeProfile>> = events
            .event()
            .map { it.eventId }
            .switchMap { eventId ->
                if (type == AttendeesSearch.Type.CHAT_ATTENDEE || type == AttendeesSearch.Type.MEETING_ATTENDEE) {
                    // Chat and meeting searches are scoped to the current profile; -1 when there is none
                    profiles
                            .getCurrentProfile(eventId)
                            .map { it.id }
                            .toSingle(-1L)
                            .flatMapObservable { attendees.searchForProfile(eventId, tokens, deviceId, it) }
                } else {
                    // Only ATTENDEE and SPEAKER roles are searchable here; any other role yields
                    // an error stream instead of results.
                    when (role) {
                        Attendee.Role.ATTENDEE -> attendees.searchAttendees(eventId, tokens, deviceId)
                        Attendee.Role.SPEAKER -> attendees.searchSpeakers(eventId, tokens, deviceId)
                        else -> Observable.error<Iterator<AttendeeProfile>>(UnsupportedOperationException("Unsupported role: $role"))
                    }
                }
            }

    override fun setFavorite(item: AttendeeProfile, add: Boolean): Completable {
        // Passes the add flag through to the favorites interactor along with the event and
        // attendee ids of the item.
        return favorites.removeFavorite(item.eventId, item.attendeeId, add)
    }

    override fun trackOpened() {
        analytics.onRoleChanged(role)
    }

    override fun trackFavorite(item: AttendeeProfile, add: Boolean) {
        // Analytics identifies the attendee by the joined first and last name and tags the source
        // as search.
        val name = joinNames(item.firstName, item.lastName)

        if (add) {
            analytics.onAttendeeAdded(role, name, "fromSearch")
        } else {
            analytics.onAttendeeRemoved(role, name, "fromSearch")
        }
    }
}
