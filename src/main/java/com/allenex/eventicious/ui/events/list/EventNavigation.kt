/*
 * Callback through which a list row hands its tapped event item onward.
 */
package com.allenex.eventicious.ui.events.list

/**
 * Where a tap on an event of the list or of the search leads.
 */
interface EventNavigation {

    interface EventItemClickListener {

        fun onItemClick(event: EventItems.EventItem)
    }
}
