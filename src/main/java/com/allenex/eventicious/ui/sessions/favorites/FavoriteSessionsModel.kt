/*
 * Builds the favorites stream by joining an event's favorite sessions with a count of distinct
 * locations across all its sessions. The joined data is turned into schedule items, sorted and
 * packed into FavoriteSessionsData. It also forwards favorite toggles to the favorites interactor
 * and logs each successful toggle to analytics.
 */
package com.allenex.eventicious.ui.sessions.favorites

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.favorites.FavoritesController
import com.allenex.eventicious.ui.sessions.common.data.LocationMode
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.allenex.eventicious.ui.sessions.common.data.toScheduleItems
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function

class FavoriteSessionsModel(private val eventId: Long,
                            private val deviceId: String,
                            private val sessions: EventDatabase2.SessionRepositoryApi,
                            private val profiles: EventDatabase2.Profiles,
                            private val favorites: FavoritesController.FavoritesInteractor,
                            private val analytics: Tracker) : FavoritesContract.Model {

    /**
     * combineLatest emits nothing until both sources have emitted, then recomputes on every new
     * value from either; distinctUntilChanged drops repeated equal lists or counts so unchanged
     * data does not rebuild the items.
     */
    override fun favoriteItems() =
            Observable.combineLatest<List<Session>, Int, List<ScheduleItem>>(
                    sessions.getFavoriteSessions(eventId, deviceId).distinctUntilChanged(),
                    sessionCount().distinctUntilChanged(),
                    ItemsCombiner)
                    .map(ItemsSorter)
                    .map(FavoriteItemsMapper)

    override fun setFavorite(session: SessionItem, favorite: Boolean) =
            favorites.setFavorite(eventId, session.serverId, favorite)
                    .doOnComplete {
                        if (favorite) {
                            analytics.onSessionOpened(session.title, "fromFavorites")
                        } else {
                            analytics.onSessionClosed(session.title, "fromFavorites")
                        }
                    }

    private fun sessionCount() = sessions.sessions(eventId, deviceId)
            .map(LocationCounter)

    object ItemsCombiner : BiFunction<List<Session>, Int, List<ScheduleItem>> {
        // The predicate keeps only entries whose visibility is VISIBLE_IN_SCHEDULE.
        override fun apply(sessions: List<Session>, locationCount: Int): List<ScheduleItem> =
                sessions.toScheduleItems(
                        LocationMode.SINGLE,
                        locationCount) {
                    it.visibility == SessionTag.Visibility.VISIBLE_IN_SCHEDULE
                }
    }

    object ItemsSorter : Function<List<ScheduleItem>, List<ScheduleItem>> {
        /**
         * Orders by start date, then by title for equal starts; sortedWith returns a new list and
         * keeps input order for full ties.
         */
        override fun apply(items: List<ScheduleItem>): List<ScheduleItem> = items.sortedWith(
                compareBy({ it.startDate }, { it.title }))
    }

    object FavoriteItemsMapper : Function<List<ScheduleItem>, FavoriteSessionsData> {
        override fun apply(items: List<ScheduleItem>) = FavoriteSessionsData(items)
    }

    object LocationCounter : Function<List<Session>, Int> {
        /**
         * Collects the names of every nested entry of every session and counts the unique ones,
         * e.g. name lists [A, B] and [B] give 2; an empty list gives 0.
         */
        override fun apply(sessions: List<Session>): Int {
            val locations = mutableListOf<String>()
            sessions.forEach { session ->
                locations.addAll(session.sessions.map { it.name })
            }
            return locations.distinct().size
        }
    }

}
