package com.allenex.eventicious.ui.sessions.schedule

import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import java.util.Date

/**
 * What the schedule list shows: the sessions and adverts of the selected day (and hall).
 */
data class ScheduleState(val day: Date?, val items: List<ScheduleItem>)
