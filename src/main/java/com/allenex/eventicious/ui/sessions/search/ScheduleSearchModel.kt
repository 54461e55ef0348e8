/*
 * Runs a text search over one event's schedule and publishes each result as a SessionsState
 * through a relay. A call to query first reads the event's location count once. It then merges
 * four live searches: sessions by text, filtered advertisements by text, sessions and adverts at
 * matching locations, and sessions of matching speakers. The union is sorted and turned into
 * schedule items. Each new query clears the previous subscription, so only the latest search feeds
 * the relay, and cancelQuery stops it without starting another.
 */
package com.allenex.eventicious.ui.sessions.search

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.db.entities.Event2 as Event
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.logging.Logger2 as Logger
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.EventFilter
import com.allenex.eventicious.services.favorites.FavoritesController.FavoritesInteractor
import com.allenex.eventicious.ui.sessions.common.data.LocationMode
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.allenex.eventicious.ui.sessions.common.data.toScheduleItems
import com.allenex.eventicious.ui.sessions.list.SessionsState

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function4
import io.reactivex.schedulers.Schedulers

class ScheduleSearchModel(
    private val eventId: Long,
    private val deviceId: String,
    private val sessions: EventDatabase2.SessionRepositoryApi,
    private val advertisements: EventDatabase2.AdvertisementSource,
    private val attendees: EventDatabase2.AttendeeDao,
    private val locations: EventDatabase2.LocationRepository,
    private val tags: EventDatabase2.Profiles,
    private val profiles: EventDatabase2.Profiles,
    private val favorites: FavoritesInteractor,
    private val analytics: Tracker
) : SearchContract.Model {

    companion object

    /**
     * Replays the latest state to each new subscriber of queryData; a relay has no error path, so
     * it keeps working after a search fails.
     */
    private val queryRelay = BehaviorRelay.create<SessionsState>()
    private val disposables = CompositeDisposable()

    override fun queryData(): Observable<SessionsState> = queryRelay

    override fun query(query: String) {

        // Publishes an empty state at once but leaves any running search subscribed; the presenter
        // cancels that separately.
        if (query.isEmpty()) {

            queryRelay.accept(SessionsState(emptyList()))
            return
        }

        // Drops the previous search so its later emissions cannot overwrite the new query's state.
        disposables.clear()

        // Only the first count is used; if the source completes empty, the error goes to the
        // warning handler and nothing is published.
        val searchDisposable = locations.locationsCount(eventId).firstOrError()
            .flatMapObservable { locationCount ->

                val searchBySessions = sessions.searchSessions(eventId, deviceId, query)

                val searchByAdvertisements = advertisements
                    .searchAdvertisements(eventId, query)
                    .compose(EventFilter.forAdvertisements(eventId, profiles))

                val searchByLocations = searchSessionsByLocation(query)

                // combineLatest below waits until all four sources have emitted once, then
                // re-emits whenever any of them emits.
                val searchByAttendees = searchSessionsByAttendee(query)

                // All matches together, without duplicates
                val sessionsAndAdverts =
                    Observable.combineLatest(
                        searchBySessions, searchByAdvertisements, searchByLocations, searchByAttendees,
                        Function4<List<Session>, List<Advertisement>, List<Event>, List<Session>, List<Event>> { sessions, advertisements, sessionsForLocations, sessionsWithSpeakers ->
                            val blend = hashSetOf<Event>()
                            // Session and Advertisement are both Events, so one set holds them;
                            // equality follows Event's equals and hashCode, and insertion order is
                            // lost.
                            blend.addAll(sessions)
                            blend.addAll(advertisements)
                            blend.addAll(sessionsForLocations)
                            blend.addAll(sessionsWithSpeakers)
                            blend.toList()
                        }
                    )

                sessionsAndAdverts
                    .distinctUntilChanged()
                    .map {
                        // Restores an order after the set: by start date, then title, so two items
                        // with equal start dates show as "Alpha" before "Beta".
                        it.sortedWith(compareBy({ it.startDate }, { it.title }))
                    }
                    .map {
                        // Passes the count fetched above and keeps only tags marked visible in the
                        // schedule.
                        it.toScheduleItems(LocationMode.SINGLE, locationCount) { tag ->
                            tag.visibility == SessionTag.Visibility.VISIBLE_IN_SCHEDULE
                        }
                    }
                    .map { SessionsState(it) }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(queryRelay::accept, Consumer<Throwable> { e -> Logger.warn("ScheduleSearchModel", e.message) })

        // Work runs on io and the relay is fed on the main thread; a failure is only logged and
        // ends this search, leaving the last state in place.
        disposables.add(searchDisposable)
    }

    override fun cancelQuery() {
        // clear, unlike dispose, leaves the container usable so a later query can add its search.
        disposables.clear()
    }

    override fun setFavorite(session: SessionItem, favorite: Boolean): Completable {

        // Tracking runs only on successful completion: onSessionOpened when favoriting,
        // onSessionClosed when unfavoriting.
        return favorites.setFavorite(session.eventId, session.serverId, favorite)
            .doOnComplete(Action {

                val screen = "fromSchedule"

                if (favorite) {
                    analytics.onSessionOpened(session.title, screen)
                } else {
                    analytics.onSessionClosed(session.title, screen)
                }
            })
    }

    /**
     * switchMap drops the previous location search whenever the matching ids change; duplicates
     * are left for the caller's set.
     */
    private fun searchSessionsByLocation(query: String): Observable<List<Event>> {

        return this.locations.searchLocations(eventId, query)
            .map { it.map { location -> location.id } }
            .switchMap { locationIds ->

                val searchBySessions =
                    sessions.searchSessionsByLocations(eventId, deviceId, locationIds)

                val searchByAdvertisement =
                    advertisements.searchAdvertisementsByLocations(eventId, locationIds)
                        .compose(EventFilter.forAdvertisements(eventId, profiles))

                Observable.combineLatest(
                    searchBySessions, searchByAdvertisement,
                    BiFunction<List<Session>, List<Advertisement>, List<Event>> { sessions, advertisements ->
                        val blend = ArrayList<Event>()
                        blend.addAll(sessions)
                        blend.addAll(advertisements)
                        blend
                    })
            }
    }

    /**
     * Splits on single spaces and drops empty pieces, so "foo  bar" searches for "foo" and "bar";
     * matched attendee ids then select their sessions.
     */
    private fun searchSessionsByAttendee(query: String): Observable<List<Session>> {

        return attendees.searchSpeakers(
            eventId,
            query.split(' ').filter(String::isNotEmpty), deviceId
        )
            .map { it.asSequence().map { attendee -> attendee.attendeeId }.toList() }
            .switchMap {
                sessions.getSessionsByAttendees(eventId, deviceId, it)
            }
    }
}
