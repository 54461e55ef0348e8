/*
 * Drives the screen where a user sets the daily time intervals in which they are available for
 * meetings at one event. `loadInitialData` fetches availability from the server into the shared
 * intervals scope model, but only when meetings are enabled and the scope is incomplete. `bind`
 * combines the scope's days and intervals with the profile's "configured" preference and rebuilds
 * the day list and the selected day's interval list whenever any source or the selection changes.
 * Results and screen state go out through relays that the view reads via the getters.
 * `saveIntervals` sends the scope back to the server, then cancels the intervals reminder and
 * marks the settings as configured.
 */
package com.allenex.eventicious.ui.meetings.intervals

import com.jakewharton.rxrelay2.BehaviorRelay
import com.minyushov.adapter.ModularItem
import com.allenex.eventicious.api.MeetingApi
import com.allenex.eventicious.api.mobile.entities.operations.MeetingDayInterval
import com.allenex.eventicious.api.mobile.entities.operations.MeetingDaysIntervals
import com.allenex.eventicious.api.mobile.entities.operations.MeetingDaysIntervalsRequestSend
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.notifications.NotificationFactory
import com.allenex.eventicious.services.notifications.NotificationsFacade
import com.allenex.eventicious.startOfDay
import com.allenex.eventicious.ui.meetings.details2.MeetingIntervalsScope as MeetingDetailsScope
import com.allenex.eventicious.ui.meetings.details2.mergeIntervals
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers
import java.util.Date

class IntervalsSettingsModel(
        private val eventId: Long,
        private val intervalsModel: MeetingDetailsScope.Model,
        private val profiles: EventDatabase2.Profiles,
        private val meetingsTimeSettings: EventDatabase2.PreferenceDao,
        private val meetingsApi: MeetingApi,
        private val notificationsPresenter: NotificationsFacade.NotificationDisplay,
        private val analytics: Tracker
) : IntervalsSettings.Model {

    /**
     * Set only when `loadData` completes, so a failed or disposed load runs again on the next
     * call, while a successful one makes later calls no-ops.
     */
    private var dataLoaded: Boolean = false

    /**
     * -1 means no day is chosen yet, and `checkSelectedDay` replaces it with a real id once days
     * arrive. Because of this default the value is never null, which `getSelectedDayId` relies on.
     */
    private val selectedDay = BehaviorRelay.createDefault<Long>(-1)
    /**
     * Has no initial value, so observers see nothing until Loading, an Error or Content is pushed.
     */
    private val state = BehaviorRelay.create<IntervalsSettings.State>()
    private val days = BehaviorRelay.create<List<ModularItem>>()
    private val intervals = BehaviorRelay.create<List<ModularItem>>()
    private val disposables = CompositeDisposable()

    override fun loadInitialData() {
        if (dataLoaded) return

        // Work runs on the io scheduler, and Loading is emitted before it starts. The error
        // consumer is empty, so a failure surfaces only as the NoDays state.
        disposables.add(loadData()
                .subscribeOn(Schedulers.io())
                .doOnSubscribe { state.accept(IntervalsSettings.State.Loading) }
                .doOnError { state.accept(IntervalsSettings.State.Error.NoDays) }
                .subscribe({ dataLoaded = true }, { }))
    }

    override fun bind() {
        // `distinctUntilChanged` skips rebuilding when the same day is chosen again, and
        // `switchMap` drops the previous combination when the selection changes.
        // `checkSelectedDay` may push a different id here, which restarts the combination with
        // that id.
        disposables.add(selectedDay
                .distinctUntilChanged()
                .switchMap { selectedDayId ->
                    Observable.combineLatest(
                            intervalsModel.observeDays().map(this::checkSelectedDay),
                            intervalsModel.observeIntervals(),
                            profiles.currentProfileId(eventId)
                                    .switchMap {
                                        // The configured flag follows the current profile, and a
                                        // profile switch restarts the preference observation.
                                        currentProfileId -> meetingsTimeSettings.observeMeetingsTimeSettings(currentProfileId)
                                        .map { it.isConfigured }
                                    },
                            Function3 { scopeDays: List<MeetingDetailsScope.Day>,
                                        scopeIntervals: Map<Long, List<MeetingDetailsScope.Interval>>,
                                        meetingTimeSettingsIsConfigured: Boolean ->

                                val days = ArrayList<ModularItem>()
                                val intervals = ArrayList<ModularItem>()

                                scopeDays.forEach { day ->
                                    val dayIntervals = scopeIntervals[day.id] ?: emptyList()
                                    // Checks run in order. With no intervals the status is EMPTY.
                                    // One interval spanning the whole day is DEFAULT_FULL until
                                    // settings are configured and FULL after that. Anything else
                                    // is CUSTOM. Example: for a 9:00–18:00 day with a single
                                    // 9:00–18:00 interval and settings not yet configured, the
                                    // status is DEFAULT_FULL.
                                    val status = when {
                                        dayIntervals.isEmpty() -> IntervalsSettings.Status.EMPTY
                                        !meetingTimeSettingsIsConfigured && isFullDayInterval(dayIntervals, day) -> IntervalsSettings.Status.DEFAULT_FULL
                                        isFullDayInterval(dayIntervals, day) -> IntervalsSettings.Status.FULL
                                        else -> IntervalsSettings.Status.CUSTOM
                                    }
                                    val selected = selectedDayId == day.id

                                    days += IntervalsSettings.ListItem.Day(day.id, day.startTime, status, selected)

                                    // Every day goes into the day list, but only the selected day
                                    // adds rows to the interval list.
                                    if (day.id != selectedDayId) return@forEach

                                    intervals += IntervalsSettings.ListItem.Header(status)
                                    // Hints are added only for EMPTY and DEFAULT_FULL.
                                    if (status == IntervalsSettings.Status.EMPTY || status == IntervalsSettings.Status.DEFAULT_FULL) {
                                        intervals += IntervalsSettings.ListItem.Hint(status)
                                    }
                                    dayIntervals.forEach {
                                        intervals += IntervalsSettings.ListItem.Interval(selectedDayId, it.start, it.end)
                                    }
                                    // The placeholder is added only when the day is not fully
                                    // covered, that is for EMPTY or CUSTOM.
                                    if (status != IntervalsSettings.Status.FULL && status != IntervalsSettings.Status.DEFAULT_FULL) {
                                        intervals += IntervalsSettings.ListItem.Placeholder
                                    }
                                }
                                days to intervals
                            }
                    )
                }
                .subscribeOn(Schedulers.io())
                .subscribe {
                    // Days are emitted before intervals, then Content, all on the io thread.
                    days.accept(it.first)
                    intervals.accept(it.second)
                    state.accept(IntervalsSettings.State.Content)
                })
    }

    override fun clear() {
        disposables.clear()
    }

    override fun getState(): Observable<IntervalsSettings.State> = state

    override fun getDays(): Observable<List<ModularItem>> = days

    override fun getIntervals(): Observable<List<ModularItem>> = intervals

    override fun selectDay(day: IntervalsSettings.ListItem.Day) {
        selectedDay.accept(day.id)
    }

    /**
     * The non-null assertion holds because the relay is created with a default value.
     */
    override fun getSelectedDayId(): Long = selectedDay.value!!

    /**
     * If the scope has no days, the chain yields null and falls through to the error Completable.
     * Days without an entry in the interval map are dropped by `filterNotNull` rather than sent
     * empty. On success the steps run in this order: send intervals, read the current profile,
     * cancel the reminder, mark as configured.
     */
    override fun saveIntervals() = intervalsModel.days
            ?.map { day ->
                intervalsModel.intervals?.get(day.id)?.let {
                    MeetingDaysIntervals(day.id, it.map { interval -> MeetingDayInterval(interval.start, interval.end) })
                }
            }
            ?.filterNotNull()
            ?.let(::MeetingDaysIntervalsRequestSend)
            ?.let(meetingsApi::setDayIntervals)
            ?.andThen(profiles.getCurrentProfile(eventId)
                    .map { it.id }
                    .flatMapCompletable { profileId ->
                        notificationsPresenter.cancel(listOf(NotificationFactory.intervalsReminder(eventId, profileId )))
                        // Only this Completable is returned into the chain.
                        meetingsTimeSettings.setConfigured(profileId, true)
                    })
            ?.doOnSubscribe { state.accept(IntervalsSettings.State.Loading) }
            ?.doOnError { state.accept(IntervalsSettings.State.Error.Save) }
            ?: Completable.error(IllegalStateException("Can't save intervals")).doOnError { state.accept(IntervalsSettings.State.Error.Save) }

    // True when the booked share of all days' time is at most a quarter
    override fun isMostlyBooked(): Boolean {
        // Floats make the final division a fraction. Example: two 9-hour days give 18 h available,
        // and 4 h booked gives about 0.22, so the result is true. With no days the sums are 0 and
        // 0/0 is NaN, so the comparison is false.
        var availableDurationInMillis = 0f
        var bookedDurationInMillis = 0f

        intervalsModel.days?.forEach { day ->
            availableDurationInMillis += day.endTime.time - day.startTime.time
            // Adds the summed lengths of the day's intervals, or 0 when the day has no entry.
            bookedDurationInMillis += intervalsModel.intervals?.get(day.id)?.fold(0L) { acc, interval -> acc + interval.end.time - interval.start.time } ?: 0
        }
        return bookedDurationInMillis / availableDurationInMillis <= 0.25f
    }

    override fun hasChanges(): Boolean = intervalsModel.hasIntervalChanges()

    override fun trackMapOpened() {
        analytics.onMapOpened()
    }

    override fun trackFeedOpened() {
        analytics.onFeedOpened()
    }

    override fun trackNotesOpened() {
        analytics.onNotesOpened()
    }

    override fun trackNetworkingOpened() {
        analytics.onNetworkingOpened()
    }

    // Keeps the current selection if it is still present, otherwise selects today's day or the first one
    private fun checkSelectedDay(days: List<MeetingDetailsScope.Day>): List<MeetingDetailsScope.Day> {
        // An empty list passes through without touching the selection.
        if (days.isEmpty()) return days

        // Days are compared by start of day, so a day matches today regardless of its start hour.
        val currentDate = startOfDay(Date())

        var selected = days.firstOrNull { it.id == selectedDay.value }
        if (selected == null) {
            selected =  days.firstOrNull { startOfDay(it.startTime) == currentDate}
        }
        if (selected == null) {
            selected = days[0]
        }

        // The id is pushed even when unchanged, and `distinctUntilChanged` in `bind` keeps that
        // from restarting the combination.
        selectedDay.accept(selected.id)

        return days
    }

    /**
     * If meetings are unavailable, Content is pushed and nothing is loaded. If the scope is
     * already complete, the method returns without pushing any state.
     */
    private fun loadData() = meetingsApi.getMeetingsAvailability().flatMapCompletable { meetingsAvailability ->
        if (!meetingsAvailability.meetingsAvailable) {
            state.accept(IntervalsSettings.State.Content)
            return@flatMapCompletable Completable.complete()
        }
        if (!intervalsModel.isIncomplete) return@flatMapCompletable Completable.complete()

        profiles.getCurrentProfile(eventId)
                .map { it.id }
                .flatMapCompletable { profileId ->
                    meetingsApi.getDayIntervals(profileId)
                            .flatMapCompletable { days ->
                                val resultDays = mutableListOf<MeetingDetailsScope.Day>()
                                val resultIntervals = mutableMapOf<Long, List<MeetingDetailsScope.Interval>>()
                                // The lists are built in `fromAction`, so the mapping and the
                                // scope writes happen when the Completable is subscribed.
                                Completable.fromAction {
                                    days.forEach { day ->
                                        val id = day.id?.let {
                                            it
                                        } ?: return@forEach
                                        val start = day.startDayTime ?: return@forEach
                                        val end = day.endDayTime ?: return@forEach

                                        val availableIntervals = day.availableIntervals
                                                .map {
                                                    // Intervals missing either bound are dropped, and
                                                    // the rest pass through `mergeIntervals`.
                                                    it.startTime?.let { startTime ->
                                                        it.endTime?.let { endTime ->
                                                            MeetingDetailsScope.Interval(startTime, endTime)
                                                        }
                                                    }
                                                }
                                                .filterNotNull()
                                                .mergeIntervals()

                                        resultDays += MeetingDetailsScope.Day(id, start, end)
                                        resultIntervals[id] = availableIntervals
                                    }
                                    // Days are set before intervals.
                                    intervalsModel.setDays(resultDays)
                                    intervalsModel.setIntervals(resultIntervals)
                                }
                            }
                }
    }

    /**
     * Only a single interval whose bounds exactly equal the day's start and end counts as full.
     */
    private fun isFullDayInterval(list: List<MeetingDetailsScope.Interval>, day: MeetingDetailsScope.Day) = list.size == 1 && list[0].start == day.startTime && list[0].end == day.endTime

    companion object
}
