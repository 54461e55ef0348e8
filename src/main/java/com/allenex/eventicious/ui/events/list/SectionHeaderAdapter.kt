/*
 * Adapter for section header views. Each HeaderItem holds only a string resource id, and its id,
 * equality and hash all come from that value. createHolder inflates a header view with the sticky
 * header style. bindHolder looks up the header item for a position and shows its title.
 */
package com.allenex.eventicious.ui.events.list

import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.common.adapter.headers.SectionItem
import com.allenex.eventicious.ui.common.adapter.headers.SectionedAdapter
import com.allenex.eventicious.ui.common.adapter.headers.ViewInflater
import ru.ptfrussia.R

class SectionHeaderAdapter : SectionedAdapter<ViewHolder<TextView>>() {

    class HeaderItem(val title: Int) : SectionItem {

        /**
         * Int.hashCode returns the value itself, so the id is the title's resource id as a Long;
         * two headers with the same title get the same id.
         */
        private val itemId = title.hashCode().toLong()

        override fun id(): Long = itemId

        override fun equals(other: Any?): Boolean = when {
            this === other -> true
            other !is HeaderItem -> false
            title != other.title -> false
            else -> true
        }

        override fun hashCode(): Int {
            return title
        }

        override fun toString(): String {
            return "Item(title=$title)"
        }
    }

    override fun createHolder(parent: ViewGroup): ViewHolder<TextView> = ViewHolder(
            ViewInflater.createView(parent, R.style.Eventicious_Theme_StickyHeader_Events))

    /**
     * A position with no header item leaves the text unchanged; any non-null item that is not a
     * HeaderItem makes the cast throw.
     */
    override fun bindHolder(holder: ViewHolder<TextView>, position: Int) {
        (getHeaderItem(position) as HeaderItem?)?.let { item ->
            holder.view.setText(item.title)
        }
    }
}
