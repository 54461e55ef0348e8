package com.allenex.eventicious.ui.sessions.common.data

import com.minyushov.adapter.g
import java.util.Date

/**
 * Common shape of every schedule row; g is the adapter item type it extends.
 */
interface ScheduleItem : g {
    val title: String
    val startDate: Date
    val endDate: Date
}
