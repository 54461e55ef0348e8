/*
 * Opens an attendee's details from a session screen. It joins the first and last name, reports the
 * selection to the app's attendee tracker, then navigates with Flow to an AttendeeKey marked with
 * the SPEAKER source.
 */
package com.allenex.eventicious.ui.sessions.details.info.attendee

import android.content.Context
import com.allenex.eventicious.getAppComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.joinNames
import com.allenex.eventicious.ui.sessions.details.info.attendee.AttendeeItems.AttendeeRouter
import com.allenex.eventicious.ui.sessions.details.info.attendee.AttendeeItems.Item
import flow.Flow

class AttendeeNavigator(private val context: Context) : AttendeeRouter {
    override fun showAttendee(speaker: Item) {
        val name = joinNames(speaker.firstName, speaker.lastName)
        // Tracking happens before navigation and uses the joined name.
        context.getAppComponent().attendeeTracker().onAttendeeSelected(name)
        Flow.get(context)
                .set(AttendeeKey(speaker.eventId, speaker.attendeeId, name, AttendeeKey.Source.SPEAKER))
    }
}
