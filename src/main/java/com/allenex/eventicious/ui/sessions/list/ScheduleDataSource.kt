/*
 * Builds the data behind a single-location schedule screen: sessions and filtered advertisements
 * for one event are merged, sorted and turned into schedule items wrapped in SessionsData.
 * sessions() uses combineLatest, so nothing is emitted until both repository streams have produced
 * a list, and each later emission from either side rebuilds the whole list. title() emits the
 * location name, and setFavorite() delegates to the favorites interactor and reports the change to
 * analytics only after it completes.
 */
package com.allenex.eventicious.ui.sessions.list

import com.allenex.eventicious.db.EventDatabase2.AdvertisementSource
import com.allenex.eventicious.db.EventDatabase2.LocationRepository
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.db.EventDatabase2.SessionRepositoryApi
import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.db.entities.Event2
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.EventFilter
import com.allenex.eventicious.services.favorites.FavoritesController
import com.allenex.eventicious.ui.sessions.common.data.LocationMode
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.allenex.eventicious.ui.sessions.common.data.toScheduleItems
import io.reactivex.Observable
import io.reactivex.Completable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class ScheduleDataSource(
        private val eventId: Long,
        private val userId: Long,
        private val deviceId: String,
        sessions: SessionRepositoryApi,
        private val profiles: Profiles,
        private val advertisements: AdvertisementSource,
        private val locations: LocationRepository,
        private val favorites: FavoritesController.FavoritesInteractor,
        private val analytics: Tracker
) : SessionsContract.SessionsInteractor {

    private val sessionRepository = sessions

    /**
     * Fixed text, separate from the location name that title emits.
     */
    override val screenName = "Schedule modal: Location"

    /**
     * Each stage is a stateless singleton function, so the chain allocates no lambdas per
     * subscription; a new SessionsData is produced for every combined emission.
     */
    override fun sessions(): Observable<SessionsData> = Observable
                .combineLatest(sessionRepository.getSessions(eventId, deviceId, userId),
                        advertisements.getAdvertisements(eventId, userId)
                                .compose(EventFilter.forAdvertisements(eventId, profiles)), SessionsWithAdsMerger)
                .map(SessionSorter)
                .map(SessionItemMapper)
                .map(SessionsDataMapper)

    override fun title(): Observable<String> = locations
            .location(eventId, userId)
            .map { it.name }

    /**
     * Analytics gets the title, while the favorites call uses eventId and serverId.
     */
    override fun setFavorite(session: SessionItem, favorite: Boolean): Completable {
        // An error from the favorites call skips doOnComplete, so analytics is only told about
        // changes that actually completed.
        return favorites.setFavorite(session.eventId, session.serverId, favorite)
                .doOnComplete(Action {
                    // Both branches pass the literal source "fromSchedule"; setting a favorite
                    // maps to onSessionOpened and clearing it to onSessionClosed.
                    if (favorite) {
                        analytics.onSessionOpened(session.title, "fromSchedule")
                    } else {
                        analytics.onSessionClosed(session.title, "fromSchedule")
                    }
                })
    }

    /**
     * Concatenates the lists with sessions first, so before sorting every session precedes every
     * advertisement.
     */
    private object SessionsWithAdsMerger : BiFunction<List<Session>, List<Advertisement>, List<Event2>> {

        override fun apply(sessions: List<Session>, advertisements: List<Advertisement>): List<Event2> {
            return sessions + advertisements
        }
    }

    private object SessionSorter : Function<List<Event2>, List<Event2>> {

        override fun apply(sessions: List<Event2>): List<Event2> {
            // sortedWith is stable, so items with equal start date and title keep the merge order,
            // sessions ahead of ads; compareBy ranks a null key before any non-null one.
            return sessions.sortedWith(compareBy(Event2::getStartDate, Event2::getTitle))
        }
    }

    private object SessionItemMapper : Function<List<Event2>, List<ScheduleItem>> {

        override fun apply(sessions: List<Event2>): List<ScheduleItem> {
            // Passes LocationMode.SINGLE, the number 1 and a filter that accepts a tag only when
            // its visibility is the very VISIBLE_IN_SCHEDULE instance, since === compares
            // references.
            return sessions.toScheduleItems(LocationMode.SINGLE, 1, { it.visibility === SessionTag.Visibility.VISIBLE_IN_SCHEDULE })
        }
    }

    private object SessionsDataMapper : Function<List<ScheduleItem>, SessionsData> {

        override fun apply(sessions: List<ScheduleItem>): SessionsData {
            return SessionsData(sessions)
        }
    }
}
