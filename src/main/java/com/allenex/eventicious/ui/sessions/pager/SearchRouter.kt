/*
 * Opens the search screen for one event by setting a SearchScreen key on the Flow found through
 * the context.
 */
package com.allenex.eventicious.ui.sessions.pager

import android.content.Context
import com.allenex.eventicious.ui.sessions.search.SearchScreen
import flow.Flow

class SearchRouter(private val context: Context, private val eventId: Long) {

    fun openSearch() = Flow.get(context).set(SearchScreen(eventId))

}
