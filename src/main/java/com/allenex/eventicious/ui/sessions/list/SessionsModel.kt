/*
 * Supplies the data for a schedule filtered to one tag of one event. It merges that tag's sessions
 * with the event's filtered advertisements into one time-ordered list, loads the tag's name as the
 * title, and toggles favorites with analytics tracking. Every stream is keyed by the eventId and
 * tagId given at construction.
 */
package com.allenex.eventicious.ui.sessions.list

import com.allenex.eventicious.db.EventDatabase2.AdvertisementSource
import com.allenex.eventicious.db.EventDatabase2.LocationRepository
import com.allenex.eventicious.db.EventDatabase2.ProfileDao
import com.allenex.eventicious.db.EventDatabase2.Profiles
import com.allenex.eventicious.db.EventDatabase2.SessionRepositoryApi
import com.allenex.eventicious.db.entities.Event2
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.EventFilter
import com.allenex.eventicious.services.favorites.FavoritesController.FavoritesInteractor
import com.allenex.eventicious.ui.sessions.common.data.LocationMode
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.allenex.eventicious.ui.sessions.common.data.toScheduleItems
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function3
import com.allenex.eventicious.ui.sessions.list.SessionsContract.SessionsInteractor

internal class SessionsModel(
        private val eventId: Long,
        private val tagId: Long,
        private val deviceId: String,
        private val sessions: SessionRepositoryApi,
        private val profiles: Profiles,
        private val advertisements: AdvertisementSource,
        private val tags: ProfileDao,
        private val locations: LocationRepository,
        private val favorites: FavoritesInteractor,
        private val analytics: Tracker
) : SessionsInteractor {

    override val screenName = "Schedule modal: Tag"

    override fun sessions(): Observable<SessionsData> =
            Observable.combineLatest(
                    sessions.sessionsByTags(eventId, deviceId, listOf(tagId)),
                    advertisements.forEvent(eventId).compose(EventFilter.forAdvertisements(eventId, profiles)),
                    locations.locationsCount(eventId).distinctUntilChanged(),
                    Function3 { sessions, advertisements, locationsCount ->
                        (sessions + advertisements)
                                .sortedWith(compareBy(Event2::getStartDate, Event2::getTitle))
                                .toScheduleItems(LocationMode.SINGLE, locationsCount, { it.visibility == SessionTag.Visibility.VISIBLE_IN_SCHEDULE })
                                .let(::SessionsData)
                    }
            )

    override fun title(): Observable<String> = tags.tag(eventId, tagId).map { it.name }

    override fun setFavorite(session: SessionItem, favorite: Boolean): Completable =
            favorites.setFavorite(session.eventId, session.serverId, favorite)
                    .doOnComplete {
                        if (favorite) {
                            analytics.onSessionOpened(session.title, "fromSchedule")
                        } else {
                            analytics.onSessionClosed(session.title, "fromSchedule")
                        }
                    }
}
