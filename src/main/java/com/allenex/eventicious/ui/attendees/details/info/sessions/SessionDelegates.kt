package com.allenex.eventicious.ui.attendees.details.info.sessions

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.minyushov.adapter.AdapterModule

/**
 * A set of adapter delegates for attendee sessions.
 *
 */
interface SessionDelegates {

    /**
     * A delegate to bind attendee sessions to [SessionView].
     */
    abstract class SessionDelegate : AdapterModule<SessionReportItem, ViewHolder<SessionView>>(), com.minyushov.adapter.plugins.ItemClickPlugin<SessionReportItem> {

        /**
         * Creates an item view holder.
         *
         * @param parent The view parent.
         */
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionView> {
            // Each holder wraps a new SessionView, which sets its own full-width layout params in
            // its init block.
            val view = SessionView(parent.context)
            return ViewHolder<SessionView>(view)
        }

        /**
         * Binds a session to an item view.
         *
         * @param holder The item holder.
         * @param item   The session item.
         */
        override fun onBindViewHolder(holder: ViewHolder<SessionView>, item: SessionReportItem) {
            with(holder.view) {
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
        override fun areItemsTheSame(oldItem: SessionReportItem, newItem: SessionReportItem): Boolean {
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
        override fun areContentsTheSame(oldItem: SessionReportItem, newItem: SessionReportItem): Boolean =
                oldItem == newItem

    }
}
