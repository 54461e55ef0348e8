/*
 * Navigates from the networking screens to attendee search for a chosen search kind.
 */
package com.allenex.eventicious.ui.networking.attendees

import android.content.Context
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.search.AttendeesSearch
import com.allenex.eventicious.ui.attendees.list.search.SearchScreen
import flow.Flow

class AttendeesSearchRouter(private val context: Context) {

    fun openSearch(searchType: AttendeesSearch.Type) {
        val flow = Flow.get(context)
        // The source is always ATTENDEE; only the search kind changes with the caller.
        flow.set(SearchScreen(AttendeeKey.Source.ATTENDEE, searchType))
    }
}
