/*
 * Builds the day and time-slot picker used when scheduling a meeting with one attendee. load reads
 * the current profile and then makes six meeting API calls in parallel. It cuts each available day
 * interval into slots of the meeting duration and gives each slot a status by checking both sides'
 * scheduled and busy intervals. Behavior relays hold the days, slots, selection, visibility of
 * unavailable slots and load state. The view reads them through the observe methods and sends
 * choices back through selectDay and selectTime, and observeSave writes the chosen slot into the
 * shared edit model.
 */
package com.allenex.eventicious.ui.meetings.date

import com.allenex.eventicious.api.MeetingApi
import com.allenex.eventicious.api.mobile.entities.MeetingDayIntervals
import com.allenex.eventicious.api.mobile.entities.MeetingDuration
import com.allenex.eventicious.api.mobile.entities.MeetingInterval
import com.allenex.eventicious.api.mobile.entities.MeetingScheduledDay
import com.allenex.eventicious.api.mobile.entities.MeetingScheduledInterval
import com.allenex.eventicious.api.mobile.entities.MeetingUnavailableInterval
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.Profile2
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.startOfDay
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.meetings.details2.MeetingEditScreen
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.functions.Function6
import java.util.Date
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import kotlin.math.abs

/**
 * The relays keep their values for the presenter's lifetime, so late subscribers get the latest
 * emission, while dispose only cancels the loading subscription.
 */
class MeetingDateSelectionPresenter(
    private val eventId: Long,
    private val attendeeId: Long,
    private val scopeModel: MeetingEditScreen.MeetingEditModel,
    private val attendees: EventDatabase2.AttendeeDao,
    private val profiles: EventDatabase2.Profiles,
    private val meetingsApi: MeetingApi,
    private val analytics: Tracker
) : MeetingDateSelection.DateSelectionModel {

    /**
     * Set only when the loadDays subscriber first receives a list. Until then every load call
     * repeats restoreSelection and the network fetch, so a dispose before success lets a later
     * load retry.
     */
    private var dataLoaded = false
    // Attendee of the user's scheduled meeting, keyed by slot start time
    private val attendeeIdsByTime: MutableMap<Long, Long> = LinkedHashMap()

    /**
     * The selection is seeded by restoreSelection from the edit model and then overwritten by the
     * loadDays subscriber with the nearest matching slot.
     */
    private val selectedDayRelay = BehaviorRelay.create<MeetingDateSelection.SelectableDay>()
    private val selectedTimeRelay = BehaviorRelay.create<MeetingDateSelection.TimeSlot>()
    private val daysRelay = BehaviorRelay.create<List<MeetingDateSelection.SelectableDay>>()
    private val timesRelay = BehaviorRelay.create<List<MeetingDateSelection.TimeSlot>>()
    /**
     * ALWAYS_VISIBLE shows every slot and ignores the toggle, while VISIBLE and HIDDEN flip
     * through toggleUnavailableDates. Each emission re-runs the slot filtering in loadDays.
     */
    private val unavailableDatesRelay = BehaviorRelay.create<MeetingDateSelection.UnavailableDates>()
    private val stateRelay = BehaviorRelay.create<MeetingDateSelection.State>()

    private val disposables = CompositeDisposable()

    /**
     * Order matters here: selection and visibility must be in their relays before loadDays
     * subscribes, because its pipeline reads selectedTimeRelay.value and is driven by the
     * visibility relay.
     */
    override fun load() {
        if (dataLoaded) {
            return
        }
        restoreSelection()
        updateUnavailableDatesVisibility()
        loadDays()
    }

    override fun dispose() {
        // clear cancels the running load but leaves the CompositeDisposable usable, so a later
        // load can add a new subscription.
        disposables.clear()
    }

    override fun observeState(): Observable<MeetingDateSelection.State> {
        return stateRelay
    }

    override fun observeAttendees(): Observable<MeetingDateSelection.Attendee> {
        return attendees.observeAttendee(eventId, attendeeId)
            .map(AttendeeNameMapper)
    }

    override fun observeDays(): Observable<List<MeetingDateSelection.SelectableDay>> {
        return daysRelay
    }

    override fun observeTimes(): Observable<List<MeetingDateSelection.TimeSlot>> {
        return timesRelay
    }

    override fun observeStatus(): Observable<MeetingDateSelection.Status> {
        // Emits for every selection, including the restored one, whose status restoreSelection
        // sets to AVAILABLE until loadDays replaces it.
        return selectedTimeRelay.map(TimeSlotStatusMapper)
    }

    override fun observeAvatar(): Observable<MeetingDateSelection.AvatarState> {
        // -1 means no booked attendee is recorded for that slot start. The map is read when a
        // selection arrives, and the loadDays subscriber reselects after filling it.
        // switchMapSingle drops a pending lookup when the selection changes, and an attendee
        // missing from the database yields Visible(null).
        return selectedTimeRelay.map { attendeeIdsByTime[it.time.time] ?: -1L }
            .switchMapSingle<MeetingDateSelection.AvatarState> { attendeeId ->
                if (attendeeId == -1L) {
                    Single.just(MeetingDateSelection.AvatarState.Hidden)
                } else {
                    attendees.getAttendee(eventId, attendeeId).map(AttendeeScheduleMapper)
                        .toSingle(MeetingDateSelection.AvatarState.Visible(null))
                }
            }
    }

    override fun observeUnavailableDates(): Observable<MeetingDateSelection.UnavailableDates> {
        return unavailableDatesRelay
    }

    override fun selectDay(day: MeetingDateSelection.SelectableDay) {
        // The loadDays pipeline watches this relay through distinctUntilChanged, so a new day
        // re-emits the last list and the subscriber picks a slot on that day.
        selectedDayRelay.accept(day)
    }

    override fun selectTime(time: MeetingDateSelection.TimeSlot) {
        // Only observeStatus and observeAvatar react to this. The selected flags in timesRelay
        // stay as they were until loadDays emits again.
        selectedTimeRelay.accept(time)
    }

    override fun toggleUnavailableDates() {
        // Does nothing before the first emission or while the value is ALWAYS_VISIBLE. Otherwise
        // it flips between VISIBLE and HIDDEN and logs one analytics event for each direction.
        unavailableDatesRelay.value?.let {
            when (it) {
                MeetingDateSelection.UnavailableDates.VISIBLE -> {
                    analytics.onAgendaOpened()
                    unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.HIDDEN)
                }
                MeetingDateSelection.UnavailableDates.HIDDEN -> {
                    analytics.onSearchOpened()
                    unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.VISIBLE)
                }
                else -> {
                }
            }
        }
    }

    override fun observeSave(): Completable {
        return Completable.fromAction {
            // The action runs on subscribe. With no selection, the !! throws and fromAction turns
            // that into onError.
            val dateTime = selectedTimeRelay.value!!.time
            // Slots booked with this attendee and slots the user marked busy still count as
            // available. The remaining statuses, such as a meeting already booked by either side
            // or time blocked by the attendee, are saved with available false.
            val available = when (selectedTimeRelay.value!!.status) {
                MeetingDateSelection.Status.AVAILABLE, MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING,
                MeetingDateSelection.Status.UNAVAILABLE_BY_USER -> true
                else -> false
            }

            scopeModel.updateDate(MeetingEditScreen.MeetingDate2(dateTime, false, available))
        }
    }

    override fun close() {
        analytics.onSpeakersOpened()
    }

    private fun restoreSelection() {
        val dateModel = scopeModel.date
        dateModel?.let {
            // The day is cut to its start so it equals the dayTime values loadDays builds for each
            // day.
            selectedDayRelay.accept(MeetingDateSelection.SelectableDay(it.date.startOfDay(), true))
            selectedTimeRelay.accept(MeetingDateSelection.TimeSlot(it.date, MeetingDateSelection.Status.AVAILABLE, true))
        }
    }

    private fun updateUnavailableDatesVisibility() {
        // With no date chosen yet, every slot is shown. Otherwise unavailable slots start hidden,
        // and loadDays may override this once slot statuses are known.
        if (scopeModel.date == MeetingEditScreen.EMPTY_DATE) {
            unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE)
        } else {
            unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.HIDDEN)
        }
    }

    private fun loadDays() {
        stateRelay.accept(MeetingDateSelection.State.LOADING)
        // An empty profile Maybe completes with no value, so the state becomes EMPTY and nothing
        // reaches the subscriber. Single.zip waits for all six calls, and any failure ends in
        // doOnError with ERROR.
        val disposable = profiles.getCurrentProfile(eventId)
            .map(ProfileIdMapper)
            .doOnComplete { stateRelay.accept(MeetingDateSelection.State.EMPTY) }
            .flatMapSingleElement { profileId ->
                Single.zip(meetingsApi.getAvailableDayIntervals(), meetingsApi.getMeetingDuration(),
                        meetingsApi.getUnavailableIntervals(profileId), meetingsApi.getUnavailableIntervals(attendeeId),
                        meetingsApi.getScheduledDays(profileId), meetingsApi.getScheduledDays(attendeeId),
                        ScheduleCombiner)
            }
            .flatMapObservable { data ->
                attendeeIdsByTime.clear()
                // A null duration leaves step null, and toSlots then yields no slots for any
                // interval.
                val step = data.meetingDuration.meetingDuration?.let {
                    TimeUnit.MINUTES.toMillis(it)
                }

                // A slot must end within its interval. For example, 09:00 to 10:00 with a
                // 25-minute step gives 09:00 and 09:25, and stops at 09:50 because 09:50 plus 25
                // minutes passes 10:00.
                fun toSlots(interval: MeetingInterval): Sequence<TimeSlot> {
                    val start = interval.startTime?.time
                    val end = interval.endTime?.time
                    if (step == null || start == null || end == null) {
                        return emptySequence()
                    }
                    // The sequence is lazy. Each walk of it, whether by the checks below or by
                    // every visibility emission, calls slotStatusAt again and rewrites
                    // attendeeIdsByTime.
                    return generateSequence(start) { time -> time + step }
                        .takeWhile { time -> time + step <= end }
                        .map { time -> slotStatusAt(data, time) }
                }

                // Days with no date are dropped. Each day's intervals are sorted by start, so its
                // slots come out in time order.
                val dayTimes = data.dayIntervals
                    .mapNotNull { dayIntervals ->
                        val day = dayIntervals.day?.startOfDay()
                        if (day != null) {
                            day to dayIntervals.availableIntervals
                                    .asSequence()
                                    .sortedBy { it.startTime }
                                    .flatMap { toSlots(it) }
                        } else {
                            null
                        }
                    }

                // Both all-available and all-unavailable force ALWAYS_VISIBLE, because hiding
                // would then change nothing or leave nothing. Days with no slots pass both checks.
                // A day with one AVAILABLE slot and one UNAVAILABLE_BY_USER slot passes neither.
                val allAvailable = dayTimes.all { it.second.all { it.status.isAvailable() } }
                if (allAvailable) {
                    unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE)
                } else {
                    val allUnavailable = dayTimes.all { it.second.all { !it.status.isAvailable() } }
                    if (allUnavailable) {
                        unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE)
                    } else {
                        // If the current selection lands on a slot that is not available,
                        // unavailable slots are shown so that HIDDEN cannot filter the selection
                        // away.
                        val hasUnavailableSelected = dayTimes.any { it.second.any { it.time == selectedTimeRelay.value!!.time.time && !it.status.isAvailable() } }
                        if (hasUnavailableSelected) {
                            unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.VISIBLE)
                        }
                    }
                }

                // dayTimes is empty only when no day had a date. The subscriber then never runs,
                // so the state stays EMPTY and dataLoaded stays false.
                if (dayTimes.isEmpty()) {
                    stateRelay.accept(MeetingDateSelection.State.EMPTY)
                    Observable.empty<List<Day>>()
                } else {
                    // Because the list is mapped from the relay, every visibility change emits a
                    // freshly filtered list. HIDDEN keeps only AVAILABLE and
                    // AVAILABLE_CURRENT_MEETING slots, and days left without slots are dropped.
                    unavailableDatesRelay.map { unavailableDatesVisibility ->
                        dayTimes.mapNotNull { day ->
                            val filteredTimes = day.second.filter {
                                (unavailableDatesVisibility != MeetingDateSelection.UnavailableDates.HIDDEN
                                        || it.status == MeetingDateSelection.Status.AVAILABLE
                                        || it.status == MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING)
                            }.toList()
                            if (filteredTimes.isNotEmpty()) {
                                Day(day.first, filteredTimes)
                            } else {
                                null
                            }
                        }
                    }
                }
            }
            .doOnNext { list ->
                if (list.isEmpty()) {
                    // When filtering empties every day, switching to ALWAYS_VISIBLE makes the
                    // relay emit again, and the unfiltered list follows.
                    unavailableDatesRelay.accept(MeetingDateSelection.UnavailableDates.ALWAYS_VISIBLE)
                }
            }
            .switchMap { data -> selectedDayRelay.distinctUntilChanged().map { data } }
            .doOnError { stateRelay.accept(MeetingDateSelection.State.ERROR) }
            .subscribe { list ->
                val selectedStartOfDay = selectedDayRelay.value?.day?.startOfDay()
                // The selected day is kept if it is still listed. Otherwise selectedDay falls back
                // to the first listed day.
                val firstDay = list.firstOrNull { it.dayTime == selectedStartOfDay }
                val selectedTime = selectedTimeRelay.value?.time
                // Same time of day as the current selection, possibly on another day
                val firstAvailableTime = firstDay?.slots?.firstOrNull {
                    // For example, a difference of 86,400,000 ms leaves no remainder, so that slot
                    // matches, while a 30-minute difference does not.
                    selectedTime != null && (abs(it.time - selectedTime.time) % DAY_MILLIS == 0L)
                }

                val selectedDay = firstDay ?: list.firstOrNull()
                // When no slot shares the selected time of day, the first slot of the chosen day
                // is used.
                val timeToSelect = firstAvailableTime ?: selectedDay?.slots?.firstOrNull()

                // This accept also reaches the switchMap stage, which distinctUntilChanged passes
                // on only if the day differs from the previous value.
                selectedDay?.let {
                    selectedDayRelay.accept(MeetingDateSelection.SelectableDay(it.dayTime, true))
                }
                timeToSelect?.let {
                    selectedTimeRelay.accept(MeetingDateSelection.TimeSlot(Date(it.time), it.status, true))
                }
                // The flags are computed after the accepts above, so they mark the newly chosen
                // day and time.
                daysRelay.accept(list.map { MeetingDateSelection.SelectableDay(it.dayTime,
                        it.dayTime == selectedDayRelay.value!!.day) })
                list.firstOrNull { it.dayTime == selectedDayRelay.value!!.day }
                        ?.let { firstDay ->

                            timesRelay.accept(firstDay.slots.map { MeetingDateSelection.TimeSlot(Date(it.time),
                                    it.status, it.time == selectedTimeRelay.value!!.time.time) })
                        }
                dataLoaded = true
                stateRelay.accept(MeetingDateSelection.State.SUCCESS)
            }

        disposables.add(disposable)
    }

    private fun MeetingDateSelection.Status.isAvailable(): Boolean {
        // The same two statuses that HIDDEN keeps visible.
        return this == MeetingDateSelection.Status.AVAILABLE || this == MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING
    }

    private fun isInInterval(time: Long, start: Date?, end: Date?): Boolean {
        // The interval is half-open, and a missing bound never matches. A meeting from 10:00 to
        // 10:30 covers a slot starting at 10:00 but not one starting at 10:30.
        return start != null && end != null && time >= start.time && time < end.time
    }

    /**
     * Along with the status, this records in attendeeIdsByTime the attendee of any user meeting
     * covering the slot. Example: for a slot at 11:00, with a user meeting from 11:00 to 11:30
     * booked with attendee 7 (not attendeeId) and no attendee meetings, it stores 7 and returns
     * MEETING_SCHEDULED_BY_USER.
     */
    private fun slotStatusAt(
        data: SchedulingData,
        time: Long
    ): TimeSlot {
        // The checks run in a fixed priority. A meeting with attendeeId comes first. Then the
        // attendee's scheduled meeting, then the user's scheduled meeting, then the attendee's
        // busy time, and last the user's busy time. Reordering them changes which status a
        // clashing slot gets.
        val userSchedule = data.userScheduledIntervals.firstOrNull {
            isInInterval(time, it.startTime, it.endTime)
        }
        if (userSchedule != null) {
            // The attendee is recorded even when it is someone other than attendeeId, so the
            // avatar shows whoever the user's meeting is with.
            val bookedAttendeeId = userSchedule.attendeeId
            if (bookedAttendeeId != null) {
                attendeeIdsByTime[time] = bookedAttendeeId
            }

            // A slot already booked with attendeeId is shown as the current meeting and wins
            // over every other check below.
            if (bookedAttendeeId == attendeeId) {
                return TimeSlot(time, MeetingDateSelection.Status.AVAILABLE_CURRENT_MEETING)
            }
        }

        val attendeeHasMeeting = data.attendeeScheduledIntervals.any {
            isInInterval(time, it.startTime, it.endTime)
        }

        if (attendeeHasMeeting) {
            return TimeSlot(time, MeetingDateSelection.Status.MEETING_SCHEDULED_BY_ATTENDEE)
        }
        if (userSchedule != null) {
            return TimeSlot(time, MeetingDateSelection.Status.MEETING_SCHEDULED_BY_USER)
        }

        val attendeeBusy = data.attendeeUnavailableIntervals.any {
            isInInterval(time, it.startTime, it.endTime)
        }
        if (attendeeBusy) {
            return TimeSlot(time, MeetingDateSelection.Status.UNAVAILABLE_BY_ATTENDEE)
        }

        val meUnavailable = data.userUnavailableIntervals.any {
            isInInterval(time, it.startTime, it.endTime)
        }
        return if (meUnavailable) {
            TimeSlot(time, MeetingDateSelection.Status.UNAVAILABLE_BY_USER)
        } else {
            TimeSlot(time, MeetingDateSelection.Status.AVAILABLE)
        }
    }

    /**
     * One zip result. Every slot status reads all four interval lists.
     */
    private class SchedulingData(
        val dayIntervals: List<MeetingDayIntervals>,
        val meetingDuration: MeetingDuration,
        val userUnavailableIntervals: List<MeetingUnavailableInterval>,
        val attendeeUnavailableIntervals: List<MeetingUnavailableInterval>,
        val userScheduledIntervals: List<MeetingScheduledInterval>,
        val attendeeScheduledIntervals: List<MeetingScheduledInterval>
    )

    /**
     * dayTime is the start of the day, and the subscriber compares it with the selected day's
     * start.
     */
    private data class Day(val dayTime: Date, val slots: List<TimeSlot>)

    /**
     * time is in epoch milliseconds. The view-facing TimeSlot built from this adds a Date and a
     * selected flag.
     */
    private data class TimeSlot(val time: Long, val status: MeetingDateSelection.Status)

    private object AttendeeNameMapper : Function<Attendee, MeetingDateSelection.Attendee> {

        override fun apply(it: Attendee) = MeetingDateSelection.Attendee(joinNames(it.firstName, it.lastName))
    }

    private object ProfileIdMapper : Function<Profile2, Long> {

        /**
         * This id is passed to the API as the user's side, beside attendeeId.
         */
        override fun apply(it: Profile2) = it.id
    }

    private object AttendeeScheduleMapper : Function<Attendee, MeetingDateSelection.AvatarState.Visible> {

        /**
         * The avatar comes straight from the stored attendee's image, which may be null.
         */
        override fun apply(it: Attendee) = MeetingDateSelection.AvatarState.Visible(it.image)
    }

    private object TimeSlotStatusMapper : Function<MeetingDateSelection.TimeSlot, MeetingDateSelection.Status> {
        override fun apply(it: MeetingDateSelection.TimeSlot): MeetingDateSelection.Status {
            return it.status
        }

    }

    /**
     * Arguments arrive in zip order. The "user" lists come from calls with profileId, and the
     * "attendee" lists come from calls with attendeeId. Scheduled days are flattened into one
     * list of meetings per side.
     */
    private object ScheduleCombiner : Function6<List<MeetingDayIntervals>,
            MeetingDuration,
            List<MeetingUnavailableInterval>,
            List<MeetingUnavailableInterval>,
            List<MeetingScheduledDay>,
            List<MeetingScheduledDay>,
            SchedulingData> {

        override fun apply(
            dayIntervals: List<MeetingDayIntervals>,
            meetingDuration: MeetingDuration,
            userUnavailableIntervals: List<MeetingUnavailableInterval>,
            attendeeUnavailableIntervals: List<MeetingUnavailableInterval>,
            userScheduledIntervalDays: List<MeetingScheduledDay>,
            attendeeScheduledIntervalDays: List<MeetingScheduledDay>
        ) = SchedulingData(
                dayIntervals,
                meetingDuration,
                userUnavailableIntervals,
                attendeeUnavailableIntervals,
                userScheduledIntervalDays.flatMap { it.scheduledIntervals },
                attendeeScheduledIntervalDays.flatMap { it.scheduledIntervals }
        )
    }

    companion object {
        /**
         * 86,400,000 ms. The subscriber uses it to match slots that share the selection's time of
         * day.
         */
        private val DAY_MILLIS = TimeUnit.DAYS.toMillis(1)
    }
}
