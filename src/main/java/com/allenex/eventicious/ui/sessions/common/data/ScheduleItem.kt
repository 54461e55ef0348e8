package com.allenex.eventicious.ui.sessions.common.data

import com.minyushov.adapter.ModularItem
import java.util.Date

/**
 * Common shape of every schedule row; ModularItem is the adapter item type it extends.
 */
interface ScheduleItem : ModularItem {
    val title: String
    val startDate: Date
    val endDate: Date
}
