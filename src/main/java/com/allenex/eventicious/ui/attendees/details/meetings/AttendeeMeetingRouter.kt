/*
 * Turns the presenter's navigation requests into MeetingDetailsKey destinations and sets them on
 * the Flow found from the context. Invite and interval routes pass a null meeting id, while status
 * changes carry the meeting id and the given action.
 */
package com.allenex.eventicious.ui.attendees.details.meetings

import android.content.Context
import com.allenex.eventicious.ui.meetings.details.MeetingDetails
import com.allenex.eventicious.ui.meetings.details.MeetingDetailsKey
import com.allenex.eventicious.ui.meetings.intervals.IntervalsScreen
import flow.Flow

class AttendeeMeetingRouter(private val context: Context) : AttendeeMeetings.MeetingActions {

    override fun openMeeting(eventId: Long, attendeeId: Long) {
        val flow = Flow.get(context)
        val key = MeetingDetailsKey(eventId, attendeeId, null, MeetingDetails.Action.INVITE)
        flow.set(key)
    }

    override fun changeMeetingStatus(eventId: Long, attendeeId: Long, meetingId: Long, action: MeetingDetails.Action) {
        val flow = Flow.get(context)
        val key = MeetingDetailsKey(eventId, attendeeId, meetingId, action)
        flow.set(key)
    }

    override fun openIntervals(eventId: Long, attendeeId: Long) {
        // The intervals screen holds an invite key for the same event and attendee, matching the
        // one openMeeting builds.
        val intervalsScreen = IntervalsScreen(
                eventId,
                MeetingDetailsKey(eventId, attendeeId, null, MeetingDetails.Action.INVITE)
        )

        Flow.get(context).set(intervalsScreen)
    }
}
