/*
 * Turns a list of schedule items into per-position lookup maps of day headers and start–end time
 * ranges, keyed by each item's index in the list.
 */
package com.allenex.eventicious.ui.sessions.favorites

import com.allenex.eventicious.startOfDay
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionDayHeader
import com.allenex.eventicious.ui.sessions.common.data.SessionTimes

class FavoriteSessionsData(items: List<ScheduleItem>) {
    val items: List<ScheduleItem>
    val dateHeaders: MutableMap<Int, SessionDayHeader> = mutableMapOf()
    val sessionGroups: MutableMap<Int, SessionTimes> = mutableMapOf()

    init {
        // Every item position gets its own day header and time range
        items.forEachIndexed { i, item ->
            dateHeaders[i] = SessionDayHeader(item.startDate.startOfDay())
            sessionGroups[i] = SessionTimes(item.startDate, item.endDate)
        }

        // The list is kept as given, so each map key is a valid index into it.
        this.items = items
    }
}
