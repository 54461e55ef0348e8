/*
 * Turns one day of the shared meeting-intervals model into a list of selectable half-hour time
 * points, and writes the user's chosen range back into that model. interval() looks the day up,
 * builds the points and reports LOADING, SUCCESS or ERROR through a replaying relay that state()
 * exposes. save and remove replace the whole per-day list in the shared model after passing it
 * through mergeIntervals. Both do nothing when the model holds no interval map.
 */
package com.allenex.eventicious.ui.meetings.interval

import com.jakewharton.rxrelay2.BehaviorRelay
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.ui.meetings.interval.IntervalSelection.Interval
import com.allenex.eventicious.ui.meetings.interval.IntervalSelection.State
import com.allenex.eventicious.ui.meetings.details2.MeetingIntervalsScope
import com.allenex.eventicious.ui.meetings.details2.mergeIntervals
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

class IntervalModelImpl(
    private val intervalsModel: MeetingIntervalsScope.Model,
    private val dayId: Long,
    private val selectedStart: Date?,
    private val selectedEnd: Date?,
    private val analytics: Tracker
) : IntervalSelection.IntervalModel {

    /**
     * Keeps the latest state and replays it to each new subscriber, so a view that subscribes
     * after loading has started still sees the current state.
     */
    private val stateRelay = BehaviorRelay.create<State>()

    override fun interval(): Single<Interval> {
        // A missing day list and a missing id both yield null, which the Maybe turns into empty
        // and then into an IllegalStateException.
        return Maybe.fromCallable<MeetingIntervalsScope.Day> { intervalsModel.days?.firstOrNull { it.id == dayId } }
            .switchIfEmpty(Single.error(IllegalStateException("Incorrect day's id")))
            .map { day ->
                val start = day.startTime
                val startRounded = roundUpToHalfHour(start)
                val end = day.endTime

                // Example: start 9:10 and end 11:00 give [9:10, 9:30, 10:00, 10:30, 11:00]. The
                // start is kept only when it is off the half-hour grid, and takeWhile stops below
                // the end so the appended end is not duplicated.
                val startSeq = if (start == startRounded) emptyList() else listOf(start)
                val items = startSeq +
                    generateSequence(startRounded) { Date(it.time + HALF_HOUR_MILLIS) }
                        .takeWhile { it.time < end.time }
                        .toList() +
                    end

                Interval(items, selectedStart, selectedEnd)
            }
            .doOnSuccess { stateRelay.accept(State.SUCCESS) }
            .doOnSubscribe { stateRelay.accept(State.LOADING) }
            .doOnError { stateRelay.accept(State.ERROR) }
    }

    override fun state(): Observable<State> = stateRelay

    override fun save(selectedStart: Date, selectedEnd: Date): Completable {
        return Completable.fromAction {
            // The new list for dayId replaces the old map entry, and the new bounds are ordered
            // with minOf/maxOf so each stored interval runs forward even if the arguments come
            // reversed.
            intervalsModel.intervals?.let { oldIntervals ->
                intervalsModel.setIntervals(
                    oldIntervals + (dayId to oldIntervals[dayId]
                        .orEmpty()
                        .let { list ->
                            // When editing an existing interval, the old one is replaced by the new selection
                            if (this@IntervalModelImpl.selectedStart == null || this@IntervalModelImpl.selectedEnd == null) {
                                list + MeetingIntervalsScope.Interval(minOf(selectedStart, selectedEnd), maxOf(selectedStart, selectedEnd))
                            } else {
                                (list.asSequence() - MeetingIntervalsScope.Interval(this@IntervalModelImpl.selectedStart, this@IntervalModelImpl.selectedEnd) + MeetingIntervalsScope.Interval(minOf(selectedStart, selectedEnd), maxOf(selectedStart, selectedEnd))).toList()
                            }
                        }
                        .run { mergeIntervals() }
                    )
                )
            }
        }
    }

    override fun remove(): Completable {
        // Only an existing selection can be removed; with no preselected range the returned
        // Completable finishes without touching the model. The interval to drop is matched as
        // (start, end) as given, without reordering.
        return selectedStart
            ?.let { start ->
                selectedEnd?.let { end ->
                    Completable.fromAction {
                        intervalsModel.intervals?.let { oldIntervals ->
                            intervalsModel.setIntervals(
                                oldIntervals + (dayId to (oldIntervals[dayId].orEmpty() - MeetingIntervalsScope.Interval(start, end))
                                    .run { mergeIntervals() }
                                )
                            )
                        }
                    }
                }
            } ?: Completable.complete()
    }

    override fun trackOpened() {
        analytics.onPollsOpened()
    }

    override fun trackClosed() {
        analytics.onChatOpened()
    }

    private fun roundUpToHalfHour(date: Date): Date {
        val calendar = Calendar.getInstance()
        calendar.time = date

        val minutes = calendar[Calendar.MINUTE]
        // Moves to the next :30 or :00 and leaves the input unchanged only at exactly :30: 9:00
        // becomes 9:30, 9:10 becomes 9:30 and 9:45 becomes 10:00. Seconds and milliseconds stay as
        // they were.
        calendar[Calendar.MINUTE] += (if (minutes <= HALF_HOUR_MINUTES) HALF_HOUR_MINUTES - minutes else HOUR_MINUTES - minutes).toInt()

        return calendar.time
    }

    companion object {

        private val HOUR_MINUTES = TimeUnit.HOURS.toMinutes(1)

        private val HALF_HOUR_MINUTES = TimeUnit.MINUTES.toMinutes(30)

        private val HALF_HOUR_MILLIS = TimeUnit.MINUTES.toMillis(30)
    }
}
