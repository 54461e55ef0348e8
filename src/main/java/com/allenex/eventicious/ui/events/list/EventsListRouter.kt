/*
 * Opens an event's details by setting an EventKey built from the clicked item's id on the
 * context's Flow.
 */
package com.allenex.eventicious.ui.events.list

import android.content.Context
import com.allenex.eventicious.ui.events.details.EventKey
import flow.Flow

class EventsListRouter(private val context: Context) : EventsListContract.ItemClickListener {

    override fun onItemClick(event: EventItems.EventItem) {
        Flow.get(context).set(EventKey(event.id))
    }
}
