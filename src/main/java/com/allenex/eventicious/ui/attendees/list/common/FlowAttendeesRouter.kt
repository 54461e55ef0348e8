/*
 * Navigates by setting a new key on the Flow obtained from the stored context. For attendee
 * details the key holds the event id, attendee id, joined name and the source given at
 * construction; for a meeting it is the intervals screen.
 */
package com.allenex.eventicious.ui.attendees.list.common

import android.content.Context
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.meetings.intervals.IntervalsScreen
import flow.Flow

class FlowAttendeesRouter(
    private val context: Context,
    private val source: AttendeeKey.Source
) : Attendees.AttendeesRouter {

    override fun openAttendeeDetails(attendee: EventDatabase2.AttendeeDao.AttendeeProfile) {
        val flow = Flow.get(context)
        val keyName = joinNames(attendee.firstName, attendee.lastName)

        flow.set(AttendeeKey(attendee.eventId, attendee.attendeeId, keyName, source))
    }

    override fun openIntervals(meetingId: Long) {
        val flow = Flow.get(context)
        flow.set(IntervalsScreen(meetingId))
    }
}
