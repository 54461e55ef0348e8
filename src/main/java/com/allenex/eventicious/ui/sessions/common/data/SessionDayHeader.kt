/*
 * Section header for one calendar date; its timeMillis is taken directly from that date.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.ui.common.adapter.section.SectionItem
import java.util.Date

class SessionDayHeader(val date: Date) : SectionItem {
    override val timeMillis = date.time
    
    /**
     * Two headers are equal exactly when their dates are equal, which keeps this consistent with
     * hashCode.
     */
    override fun equals(other: Any?) = when {
        this === other -> true
        other is SessionDayHeader -> date == other.date
        else -> false
    }
    
    override fun hashCode() = date.hashCode()
    
    override fun toString() = "SessionDayHeader(date=$date)"
}
