/*
 * Holds the schedule items and pairs each day's index range with a day header. groupBy keeps
 * first-seen order, so ranges match positions only when input is sorted by date; three items on
 * one day then two on the next give 0..2 and 3..4.
 */
package com.allenex.eventicious.ui.sessions.list

import com.allenex.eventicious.startOfDay
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionDayHeader
import java.util.Date

class SessionsData(
    items: List<ScheduleItem>
) {
    val sessions = items

    // Index range of each day's items mapped to that day's header
    val sections = items
        .groupBy { startOfDay(it.startDate) }
        .let {
            when {
                // With no items, today's date maps to an empty list, so the fold yields the range
                // 0..-1 and one header still exists.
                it.isEmpty() -> mapOf(startOfDay(Date()) to emptyList<ScheduleItem>())
                else -> it
            }
        }
        .entries
        .fold(Pair(sequenceOf<Pair<IntRange, SessionDayHeader>>(), 0), { (acc, current), (date, items) ->
            Pair(acc + (IntRange(current, current + items.size - 1) to SessionDayHeader(date)),
                    current + items.size)
        }).first.toMap()

    val items: List<ScheduleItem>
        get() = sessions

    val headers: Map<IntRange, SessionDayHeader>
        get() = sections
}
