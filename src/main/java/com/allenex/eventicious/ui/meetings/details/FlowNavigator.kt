/*
 * Serves the meeting details screen's navigation: date and location picks set a new Flow key, a
 * picker scope carrying the same event and attendee ids, and going back goes through the UI
 * services' progress object.
 */
package com.allenex.eventicious.ui.meetings.details

import android.content.Context
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.meetings.date.DateSelectionScope
import com.allenex.eventicious.ui.meetings.locations.list.LocationsScope
import flow.Flow

class FlowNavigator(private val context: Context) : MeetingDetails.Navigator {

    override fun openDatePicker(eventId: Long, attendeeId: Long) {

        Flow.get(context).set(DateSelectionScope(eventId, attendeeId))
    }

    override fun openLocationPicker(eventId: Long, attendeeId: Long) {

        Flow.get(context).set(LocationsScope(eventId, attendeeId))
    }

    override fun goBack() {

        UiServices.from(context).progress.onBackPressed()
    }
}
