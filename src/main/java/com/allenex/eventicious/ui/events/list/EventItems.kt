/*
 * Holds the event row item and its delegate. The delegate makes one EventView per holder and hands
 * it the whole item on bind. For list diffing, two items are the same row when their ids match,
 * and need no rebind only when every field is equal under the data class's generated equals.
 * Clicks from the click plugin are forwarded to the subclass's abstract handler.
 */
package com.allenex.eventicious.ui.events.list

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.Color
import com.allenex.eventicious.db.entities.EventInfo
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.plugins.ItemClickPlugin
import java.util.Date

/**
 * The rows of the events list and of the event search: one event each.
 */
interface EventItems {

    data class EventItem(
            val id: Long,
            val title: String?,
            val location: String?,
            val status: String?,
            val startTime: Date?,
            val endTime: Date?,
            val icon: String?,
            val thumbnail: String?,
            val color: Color?,
            val theme: EventInfo.Theme,
            val visibility: EventInfo.Visibility
    ) : ModularItem

    /**
     * Shows events as [EventView] cards; a tap on a card reaches [onItemClick].
     */
    abstract class EventItemAdapter : AdapterModule<EventItem, ViewHolder<EventView>>(), ItemClickPlugin<EventItem> {

        override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(EventView(parent.context))

        override fun onBindViewHolder(holder: ViewHolder<EventView>, item: EventItem) = holder.view.setEvent(item)

        override fun areItemsTheSame(oldItem: EventItem, newItem: EventItem) = oldItem.id == newItem.id

        /**
         * Example: an event renamed but keeping its id counts as the same row with changed
         * contents, so it is rebound in place rather than removed and inserted.
         */
        override fun areContentsTheSame(oldItem: EventItem, newItem: EventItem) = oldItem == newItem

        override fun onItemClicked(item: EventItem, position: Int) = onItemClick(item, position)

        abstract fun onItemClick(item: EventItem, position: Int)
    }
}
