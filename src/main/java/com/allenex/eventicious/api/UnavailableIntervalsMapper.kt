/*
 * Turns a MeetingUnavailableIntervals response into its list of unavailable intervals for an
 * RxJava map step.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.MeetingUnavailableInterval
import com.allenex.eventicious.api.mobile.entities.MeetingUnavailableIntervals
import io.reactivex.functions.Function

/**
 * Retrieves intervals list from [MeetingUnavailableIntervals].
 */
object UnavailableIntervalsMapper : Function<MeetingUnavailableIntervals, List<MeetingUnavailableInterval>> {
    /**
     * Returns an empty list when items is null, so downstream code does not need a null check.
     */
    override fun apply(intervals: MeetingUnavailableIntervals) = intervals.items ?: emptyList()
}
