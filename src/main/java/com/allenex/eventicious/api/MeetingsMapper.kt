/*
 * Unwraps a Meetings response into its list of meetings, for use as an RxJava map step.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.Meeting
import com.allenex.eventicious.api.mobile.entities.Meetings
import io.reactivex.functions.Function

/**
 * Retrieves meetings list from [Meetings].
 */
object MeetingsMapper : Function<Meetings, List<Meeting>> {
    /**
     * A null items field yields an empty list.
     */
    override fun apply(meetings: Meetings) = meetings.items ?: emptyList()
}
