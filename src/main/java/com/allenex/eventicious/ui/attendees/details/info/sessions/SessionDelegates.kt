package com.allenex.eventicious.ui.attendees.details.info.sessions

import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.minyushov.adapter.a_2

/**
 * A set of adapter delegates for attendee sessions.
 *
 */
interface SessionDelegates {

    /**
     * A delegate to bind attendee sessions to [SessionView].
     */
    abstract class SessionDelegate : a_2(), com.minyushov.adapter.a.a_2<SessionReportItem> {

        /**
         * Creates an item view holder.
         *
         * @param parent The view parent.
         */
        override fun a(parent: ViewGroup): d<SessionView> {
            // Each holder wraps a new SessionView, which sets its own full-width layout params in
            // its init block.
            val view = SessionView(parent.context)
            return d<SessionView>(view)
        }

        /**
         * Binds a session to an item view.
         *
         * @param holder The item holder.
         * @param item   The session item.
         */
        override fun a(holder: d<SessionView>, item: SessionReportItem) {
            with(holder.a()) {
                val title = item.title
                setTitle(title)

                val startDate = item.startDate
                val endDate = item.endDate
                setDateRange(startDate, endDate)

                val tags = item.tags
                setTags(tags)

                val locations = item.locations
                // Only the first location is shown. An empty list passes null, which hides the
                // location line and shows the tag spacer instead.
                if (locations.isNotEmpty()) {
                    val firstLocation = locations.first()
                    setLocation(firstLocation)
                } else {
                    setLocation(null)
                }
            }
        }

        /**
         * Checks item identity.
         *
         * @param oldItem The old item.
         * @param newItem The new item.
         *
         * @return `true` if the items are the same.
         */
        override fun a(oldItem: SessionReportItem, newItem: SessionReportItem): Boolean {
            // Identity needs both eventId and serverId, so sessions with equal server ids in
            // different events are treated as different items.
            return oldItem.eventId == newItem.eventId && oldItem.serverId == newItem.serverId
        }

        /**
         * Checks items content identity.
         *
         * @param oldItem The old item.
         * @param newItem The new item.
         *
         * @return `true` if the items have equal content.
         */
        override fun b(oldItem: SessionReportItem, newItem: SessionReportItem): Boolean =
                oldItem == newItem

    }
}
