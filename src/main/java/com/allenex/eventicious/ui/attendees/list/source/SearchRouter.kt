/*
 * Opens the attendee search screen through Flow, mapping the list's source to the matching search
 * type once at construction.
 */
package com.allenex.eventicious.ui.attendees.list.source

import android.content.Context
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.search.AttendeesSearch
import com.allenex.eventicious.ui.attendees.list.search.SearchScreen
import flow.Flow

class SearchRouter(
        private val context: Context,
        private val source: AttendeeKey.Source) {

    private val type = when (source) {
        AttendeeKey.Source.ATTENDEE -> AttendeesSearch.Type.ATTENDEE
        AttendeeKey.Source.SPEAKER -> AttendeesSearch.Type.SPEAKER
    }

    fun openSearch() {
        // Flow.set navigates to a SearchScreen that carries both the source and its matching
        // search type.
        Flow.get(context).set(SearchScreen(source, type))
    }
}
