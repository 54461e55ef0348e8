/*
 * Renders the sticky status headers above the meeting groups, turning each header item into a
 * themed TextView that shows the label for its status. StatusHeaderItem is the section key that
 * MapLayout builds for each status group.
 */
package com.allenex.eventicious.ui.meetings.list

import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.ui.common.adapter.sticky.SectionItem
import com.allenex.eventicious.ui.common.adapter.sticky.SectionedAdapter
import com.allenex.eventicious.ui.common.adapter.sticky.inflate
import ru.ptfrussia.R

class PinRenderer : SectionedAdapter<ViewHolder<TextView>, PinRenderer.StatusHeaderItem>() {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder<TextView>(
            inflate(parent, R.style.Eventicious_Theme_StickyHeader_Meetings)
    )

    override fun onBindViewHolder(holder: ViewHolder<TextView>, position: Int) {
        // A position with no header item binds nothing, and a status outside the four listed ones
        // leaves the text unchanged.
        getItem(position)?.let {
            when (it.status) {
                Meeting.Status.WAIT_CONFIRMATION -> holder.view.setText(R.string.meetings_list_waiting)
                Meeting.Status.NEED_CONFIRMATION -> holder.view.setText(R.string.meetings_list_pending)
                Meeting.Status.CONFIRMED -> holder.view.setText(R.string.meetings_list_confirmed)
                Meeting.Status.CANCELED -> holder.view.setText(R.string.meetings_list_canceled)
                else -> {}
            }
        }
    }

    class StatusHeaderItem(val status: Meeting.Status) : SectionItem {

        /**
         * The ordinal gives each status a fixed section id, so all headers for the same status
         * share one id.
         */
        private val id = status.ordinal.toLong()

        override fun getSectionId() = id

        /**
         * Equality and hash use only the status, matching the section id.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is StatusHeaderItem) return false

            if (status != other.status) return false

            return true
        }

        override fun hashCode(): Int {
            return status.hashCode()
        }

        override fun toString(): String {
            return "Item(status=$status)"
        }
    }
}
