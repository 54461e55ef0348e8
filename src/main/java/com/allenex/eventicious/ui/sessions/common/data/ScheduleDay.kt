/*
 * Groups events under one day; items stays mutable so grouping code can append, sort and move
 * events.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Event2

import java.util.ArrayList
import java.util.Date

data class ScheduleDay(
    val day: Date,
    val items: MutableList<Event2> = ArrayList()
)
