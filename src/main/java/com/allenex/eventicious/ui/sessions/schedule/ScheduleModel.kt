/*
 * Builds the schedule in two shared reactive stages. content recomputes on each reload and
 * whenever the picked tags, sessions, adverts, hall count or location mode change, grouping
 * sessions and adverts by day. picked combines the latest content with the stored day and hall
 * picks and resolves each pick to an existing day and hall; getDays, getLocations and getState map
 * that single result to the view's lists. Both stages replay their last value and share one
 * upstream subscription while anyone listens.
 */
package com.allenex.eventicious.ui.sessions.schedule

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Event2
import com.allenex.eventicious.db.entities.Location2
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.EventFilter
import com.allenex.eventicious.services.content.ScheduleComponentHolder
import com.allenex.eventicious.services.favorites.FavoritesController
import com.allenex.eventicious.ui.sessions.common.data.LocationMode
import com.allenex.eventicious.ui.sessions.common.data.ScheduleDay
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.allenex.eventicious.ui.sessions.common.data.groupByDay
import com.allenex.eventicious.ui.sessions.common.data.isScatteredAcrossMonths
import com.allenex.eventicious.ui.sessions.common.data.toScheduleItems
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.functions.Function4
import java.util.Date

/**
 * The event's schedule by day: the days it runs, the halls of the picked day (in hall mode) and the
 * sessions and adverts of the picked day and hall, of the topics picked in the tag filters. The
 * picks of day and hall are kept in the selection store.
 */
class ScheduleModel(
        private val eventId: Long,
        private val deviceId: String,
        private val sessions: EventDatabase2.SessionRepositoryApi,
        private val advertisements: EventDatabase2.AdvertisementSource,
        private val locations: EventDatabase2.LocationRepository,
        private val profiles: EventDatabase2.Profiles,
        private val tags: EventDatabase2.ProfileDao,
        private val locationMode: Observable<LocationMode>,
        private val favorites: FavoritesController.FavoritesInteractor,
        private val analytics: Tracker,
        private val selection: ScheduleSelectionStore
) : ScheduleContract.SchedulePresenter {

    /**
     * The schedule before any pick: days grouped from sessions and adverts, whether there is
     * anything at all, the event's hall count and the layout mode.
     */
    private class Content(val days: List<ScheduleDay>, val hasEvents: Boolean, val totalLocations: Int, val mode: LocationMode)

    private class Picked(val content: Content, val day: ScheduleDay, val halls: List<Location2>, val hall: Location2?)

    /**
     * Each value, including the first, restarts every source of content through switchMap.
     */
    private val reloads = BehaviorRelay.createDefault(Unit)
    /**
     * Starts from the stored picks, so a new model reopens on the same day and hall.
     */
    private val pickedDay = BehaviorRelay.createDefault(selection.day)
    private val pickedLocation = BehaviorRelay.createDefault(selection.location)

    private val content: Observable<Content> = reloads
            .switchMap {
                // combineLatest emits only after all four sources have emitted once, then again on
                // every change of any one of them.
                Observable.combineLatest(
                        pickedTags().switchMap { ids ->
                            if (ids.isEmpty()) sessions.sessions(eventId, deviceId) else sessions.sessionsByTags(eventId, deviceId, ids)
                        },
                        advertisements.forEvent(eventId).compose(EventFilter.forAdvertisements(eventId, profiles)),
                        locations.locationsCount(eventId),
                        locationMode,
                        Function4 { sessions: List<Session>, adverts: List<com.allenex.eventicious.db.entities.Advertisement>,
                                    count: Int, mode: LocationMode ->
                            Content((sessions + adverts).groupByDay(), sessions.isNotEmpty() || adverts.isNotEmpty(), count, mode)
                        })
            }
            .replay(1)
            .refCount()

    /**
     * Content with no days never reaches this stage. In that case getDays, getLocations and
     * getState stay silent, and only getIsEmpty reports.
     */
    private val picked: Observable<Picked> = Observable
            .combineLatest(content.filter { it.days.isNotEmpty() }, pickedDay, pickedLocation, io.reactivex.functions.Function3 { content: Content, day: Long, location: Long ->
                val pickedDay = content.days.firstOrNull { it.day.time == day } ?: content.days.first()
                val halls = if (content.mode == LocationMode.HALLS) hallsOf(pickedDay.items) else emptyList()
                // A stored hall that is not on that day falls back to the day's first hall. In
                // SINGLE mode there are no halls, so hall is null.
                Picked(content, pickedDay, halls, halls.firstOrNull { it.serverId == location } ?: halls.firstOrNull())
            })
            .replay(1)
            .refCount()

    override fun getDays(): Observable<List<DayItems.Item>> = picked.map { picked ->
        val monthFormat = picked.content.days.isScatteredAcrossMonths()
        // Days are compared by identity, which works because picked.day was taken from this same
        // list. With more than SHORT_DAYS_FROM days, for example 4, every item is told to use
        // short names.
        picked.content.days.map { DayItems.Item(it.day, it === picked.day, picked.content.days.size > SHORT_DAYS_FROM, monthFormat) }
    }

    override fun getLocations(): Observable<List<LocationItems.Item>> = picked.map { picked ->
        picked.halls.map { LocationItems.Item(it.serverId, it.name, it === picked.hall) }
    }

    /**
     * With no hall picked, every item stays. Adverts and other non-session items stay in any hall,
     * and a session stays when any entry of its sessions list has the picked hall's serverId.
     */
    override fun getState(): Observable<ScheduleState> = picked.map { picked ->
        val items = picked.day.items.filter { event ->
            picked.hall == null || event !is Session || event.sessions.any { it.serverId == picked.hall.serverId }
        }
        // The predicate keeps only entries whose visibility is VISIBLE_IN_SCHEDULE.
        ScheduleState(picked.day.day, items.toScheduleItems(picked.content.mode, picked.content.totalLocations) {
            it.visibility == SessionTag.Visibility.VISIBLE_IN_SCHEDULE
        })
    }

    /**
     * Emits true until content first emits, then false on each emission, including empty content,
     * so an empty schedule still ends loading.
     */
    override fun getIsLoading(): Observable<Boolean> = content.map { false }.startWith(true)

    override fun getIsEmpty(): Observable<Boolean> = content.map { !it.hasEvents }

    override fun getAnalytics(): Tracker = analytics

    override fun reload() {
        reloads.accept(Unit)
    }

    override fun selectLocation(serverId: Long) {
        // The pick is stored before the relay emits, so it outlives this model; selectDay follows
        // the same order.
        selection.location = serverId
        pickedLocation.accept(serverId)
    }

    override fun selectDay(day: Date) {
        selection.day = day.time
        pickedDay.accept(day.time)
    }

    override fun updateFavorite(session: SessionItem, isFavorite: Boolean): Completable =
            favorites.setFavorite(session.eventId, session.serverId, isFavorite)
                    .doOnComplete {
                        // Analytics are recorded only after the favorite change completes; a
                        // failed change records nothing.
                        if (isFavorite) {
                            analytics.onSessionOpened(session.title, "fromSchedule")
                        } else {
                            analytics.onSessionClosed(session.title, "fromSchedule")
                        }
                    }

    override fun stop() {
    }

    /**
     * The topics picked in the tag filters; none picked shows every session.
     */
    private fun pickedTags(): Observable<List<Long>> = tags.observeSelectedTags(eventId)
            .map { selected -> selected.map { it.serverId } }
            .distinctUntilChanged()

    /**
     * The halls of a day's sessions, in their order in the event.
     */
    private fun hallsOf(items: List<Event2>): List<Location2> = items
            .filterIsInstance<Session>()
            .flatMap { it.sessions }
            .distinctBy { it.serverId }
            .sortedBy { it.position }

    companion object {
        /**
         * With more days than this the day strip shows short weekday names.
         */
        private const val SHORT_DAYS_FROM = 3

        /**
         * One list with each session's halls for a single-column schedule component, a list per
         * hall otherwise.
         */
        @JvmStatic
        fun locationModeOf(events: CurrentEventApi.CurrentEventController, componentId: String): Observable<LocationMode> = events.events()
                .switchMap { it.items() }
                .map { items ->
                    val schedule = items.filterIsInstance<ScheduleComponentHolder>().firstOrNull { it.componentId == componentId }
                    // If there is no matching schedule component, or it is not single-column, the
                    // mode is HALLS.
                    if (schedule?.isSingleColumn() == true) LocationMode.SINGLE else LocationMode.HALLS
                }
                .distinctUntilChanged()
    }
}
