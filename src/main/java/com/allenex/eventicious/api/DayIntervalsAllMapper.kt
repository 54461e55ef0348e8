/*
 * Unwraps a MeetingIntervals response into its day-interval list, for use as an RxJava map step.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.MeetingDayIntervals
import com.allenex.eventicious.api.mobile.entities.MeetingIntervals
import io.reactivex.functions.Function

/**
 * Retrieves intervals list from [MeetingIntervals].
 */
object DayIntervalsAllMapper : Function<MeetingIntervals, List<MeetingDayIntervals>> {
    /**
     * A null items field gives an empty list instead of null.
     */
    override fun apply(intervals: MeetingIntervals) = intervals.items ?: emptyList()
}
