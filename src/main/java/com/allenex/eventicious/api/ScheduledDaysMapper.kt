/*
 * Unwraps a MeetingScheduledIntervals response into its list of scheduled days, for use as an
 * RxJava map step.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.MeetingScheduledDay
import com.allenex.eventicious.api.mobile.entities.MeetingScheduledIntervals
import io.reactivex.functions.Function

/**
 * Retrieves intervals list from [MeetingScheduledIntervals].
 */
object ScheduledDaysMapper : Function<MeetingScheduledIntervals, List<MeetingScheduledDay>> {
    /**
     * A null items field becomes an empty list.
     */
    override fun apply(intervals: MeetingScheduledIntervals) = intervals.items ?: emptyList()
}
