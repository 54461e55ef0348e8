/*
 * Turns a MeetingIntervals response into its list of day intervals, as the mapping step after a
 * MobileApi call.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.MeetingDayIntervals
import com.allenex.eventicious.api.mobile.entities.MeetingIntervals
import io.reactivex.functions.Function

/**
 * Retrieves intervals list from [MeetingIntervals].
 */
object DayIntervalsMapper : Function<MeetingIntervals, List<MeetingDayIntervals>> {
    /**
     * Returns an empty list when the response carries no items.
     */
    override fun apply(intervals: MeetingIntervals) = intervals.items ?: emptyList()
}
