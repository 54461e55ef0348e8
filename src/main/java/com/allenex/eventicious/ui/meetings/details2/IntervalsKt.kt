/*
 * Collapses a list of time intervals into non-overlapping runs sorted by start. Intervals that
 * overlap or touch are joined.
 */
package com.allenex.eventicious.ui.meetings.details2

import java.util.Date
import kotlin.math.max

fun List<MeetingIntervalsScope.Interval>.mergeIntervals(): List<MeetingIntervalsScope.Interval> {
    // With fewer than two items, the receiver itself is returned, not a sorted copy.
    if (size < 2) return this

    val intervals = sortedBy { it.start }
    val first = intervals.first()
    var startTime = first.start.time
    var endTime = first.end.time

    val result = ArrayList<MeetingIntervalsScope.Interval>()
    intervals.drop(1).forEach {
        // An interval starting exactly at the current end still merges: 9–10, 10–11, 12–13 gives
        // 9–11 and 12–13.
        if (it.start.time <= endTime) {
            // max stops a contained interval from shrinking the run: 9–12 followed by 10–11 stays
            // 9–12.
            endTime = max(it.end.time, endTime)
        } else {
            result.add(MeetingIntervalsScope.Interval(Date(startTime), Date(endTime)))
            startTime = it.start.time
            endTime = it.end.time
        }
    }

    result.add(MeetingIntervalsScope.Interval(Date(startTime), Date(endTime)))

    return result
}
