/*
 * Turns a flat event list into per-day groups for the schedule and tests how spread out those days
 * are. groupByDay buckets events by the start of their start day, sorts the days and each day's
 * events, moves early-morning events back to the previous day, then drops empty days.
 * isScatteredAcrossMonths runs on that sorted day list.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Event2
import com.allenex.eventicious.startOfDay

import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

fun List<Event2>.groupByDay(): List<ScheduleDay> {
    val groups = ArrayList<ScheduleDay>()
    // Events with no start date are skipped, and each event searches the groups found so far for
    // its day.
    this.forEach { event ->
        event.startDate?.startOfDay()?.let { day ->
            groups.find { it.day == day }?.let { group ->
                group.items.add(event)
            } ?: run {
                val group = ScheduleDay(day)
                group.items.add(event)
                groups.add(group)
            }
        }
    }
    if (groups.size > 1) {
        groups.sortBy { it.day }
    }
    groups.sortItemsInDays()
    // mergeCloseDays needs the days already sorted, so that zipWithNext pairs each day with the
    // next one in time. Moved events start after every event of the earlier day, so appending them
    // keeps that day in start order.
    groups.mergeCloseDays()
    return groups.filter { it.items.isNotEmpty() }
        .let {
            // If no day is left, one empty day for the current time is returned, so the result is
            // never empty.
            if (it.isEmpty()) {
                listOf(ScheduleDay(Date()))
            } else {
                it
            }
        }
}

private fun MutableList<ScheduleDay>.sortItemsInDays() {
    forEach { day ->
        day.items.sortWith(compareBy<Event2>({ it.startDate }, { it.endDate }, { it.title }))
    }
}

// Events starting within 3 hours of the next day's start are moved to the preceding adjacent day
private fun MutableList<ScheduleDay>.mergeCloseDays() {
    if (size > 1) {
        // Example: days D and D+1 are 24h apart, so a D+1 event at 02:00 moves to D, while one at
        // 04:00 stays on D+1.
        zipWithNext()
            .filter { it.second.day.time - it.first.day.time <= TimeUnit.DAYS.toMillis(1) }
            .forEach {
                // The !! assumes a start date, which holds because groupByDay bucketed only events
                // that had one.
                val closeStartEvents = it.second.items.filter { item ->
                    item.startDate!!.time - it.second.day.time <= TimeUnit.HOURS.toMillis(3)
                }
                // Collecting matches into a separate list first avoids changing it.second.items
                // while filtering it.
                closeStartEvents.forEach { event ->
                    it.second.items.remove(event)
                    it.first.items.add(event)
                }
            }
    }
}

// True when consecutive days are more than two days apart or fall into different months
fun List<ScheduleDay>.isScatteredAcrossMonths(): Boolean {
    // A single day counts as scattered, while an empty list skips the loop and returns false.
    if (size == 1) {
        return true
    }

    val calendar = Calendar.getInstance()
    var previousDateInMillis = 0L
    var previousMonth = -1
    for (i in this.indices) {
        calendar.time = this[i].day
        val dateInMillis = this[i].day.time
        val month = calendar.get(Calendar.MONTH)
        // The 0L and -1 pair marks the first pass, which only seeds the previous values.
        if (previousDateInMillis == 0L && previousMonth == -1) {
            previousDateInMillis = dateInMillis
            previousMonth = month
            continue
        }
        // Example: the 30th then the 1st of the next month are one day apart but fail the month
        // test, so the result is true.
        if (abs(dateInMillis - previousDateInMillis) <= TimeUnit.DAYS.toMillis(2) &&
            month == previousMonth
        ) {
            previousDateInMillis = dateInMillis
            previousMonth = month
            continue
        }
        return true

    }
    return false
}
