/*
 * Navigates from search results to an attendee's details screen through Flow, opening the tab and
 * source chosen by the screen, and hands back navigation to the UI progress service.
 */
package com.allenex.eventicious.ui.attendees.list.search

import android.content.Context
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.attendees.details.AttendeeDetailsTab
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.joinNames
import flow.Flow

class SearchRouter(private val context: Context,
                   private val source: AttendeeKey.Source,
                   private val openTab: AttendeeDetailsTab.Type)
    : AttendeesSearch.Router {
    override fun openAttendee(item: AttendeeProfile) {
        // The key carries the joined name alongside the event and attendee ids.
        Flow.get(context).set(AttendeeKey(item.eventId, item.attendeeId, joinNames(item.firstName, item.lastName), source, openTab))
    }

    override fun goBack() {
        UiServices.from(context).progress.onBackPressed()
    }
}
