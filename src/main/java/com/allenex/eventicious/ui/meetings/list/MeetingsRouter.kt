/*
 * Turns the meetings screen's navigation requests into Flow history changes. Each method sets a
 * new screen key on the Flow found from the context, so these calls need a context that Flow is
 * installed on.
 */
package com.allenex.eventicious.ui.meetings.list

import android.content.Context
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.search.AttendeesSearch
import com.allenex.eventicious.ui.attendees.list.search.SearchScreen
import com.allenex.eventicious.ui.meetings.intervals.IntervalsScreen
import flow.Flow

class MeetingsRouter(private val context: Context) : MeetingsContract.Navigator {

    /**
     * Opens the attendee's details on the meeting tab, with the attendee list recorded as the
     * source.
     */
    override fun openAttendeeCalendar(eventId: Long, attendeeId: Long, attendeeName: String) {
        Flow.get(context).set(AttendeeKey(eventId, attendeeId, attendeeName, AttendeeKey.Source.ATTENDEE, AttendeeDetailsTab.Type.MEETING))
    }

    override fun navigateBack() = Flow.get(context).set(SearchScreen(AttendeeKey.Source.ATTENDEE, AttendeesSearch.Type.MEETING_ATTENDEE))

    /**
     * The argument goes to IntervalsScreen unchanged; the presenter passes the event id here.
     */
    override fun openMeeting(settingsId: Long) = Flow.get(context).set(IntervalsScreen(settingsId))
}
