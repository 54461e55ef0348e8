package com.allenex.eventicious.ui.meetings.list

import io.reactivex.functions.Function

/**
 * Wraps the mapped list unchanged into MeetingsData, keeping the list's order.
 */
internal object MeetingsDataMapper : Function<List<MeetingFilter>, MeetingsData> {

    override fun apply(it: List<MeetingFilter>) = MeetingsData(it)
}
