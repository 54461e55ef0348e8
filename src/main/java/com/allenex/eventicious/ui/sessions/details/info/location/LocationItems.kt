/*
 * Adapter module for a session's locations. Each Item holds event and location ids, a title, and
 * an optional map and pin, but each row shows only the title. A tap goes to LocationRouter, which
 * opens either the location's sessions list or its map depending on whether map or pin data exist.
 */
package com.allenex.eventicious.ui.sessions.details.info.location

import com.allenex.eventicious.ui.sessions.common.data.LocationMap
import com.allenex.eventicious.ui.sessions.common.data.LocationPin
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.plugins.ItemClickPlugin
import androidx.ext.recyclerview.widget.ViewHolder
import android.view.ViewGroup

interface LocationItems {
    /**
     * map and pin are nullable, and whether they are present decides what a tap opens.
     */
    data class Item(
            val eventId: Long,
            val locationId: Long,
            val title: String,
            val map: LocationMap?,
            val pin: LocationPin?
    ) : ModularItem

    interface LocationRouter {

        fun showSessions(item: Item)

        fun showMap(item: Item)
    }

    class LocationAdapter(private val router: LocationRouter)
        : AdapterModule<Item, ViewHolder<LocationView>>(),
            ItemClickPlugin<Item> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<LocationView> {
            val view: LocationView = LocationView(parent.context)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder<LocationView>,
                       item: Item) {
            holder.view.setTitle(item.title)
        }

        /**
         * Two items are the same entry when both the event id and the location id match.
         */
        override fun areItemsTheSame(oldItem: Item,
                       newItem: Item): Boolean = oldItem.eventId == newItem.eventId
                && oldItem.locationId == newItem.locationId

        /**
         * map and pin are compared even though the row shows only the title.
         */
        override fun areContentsTheSame(oldItem: Item,
                       newItem: Item): Boolean = oldItem.title == newItem.title
                && oldItem.map == newItem.map
                && oldItem.pin == newItem.pin

        override fun onItemClicked(item: Item,
                       position: Int) {
            // Locations without a map or pin open the list of their sessions
            if (item.map == null && item.pin == null) {
                router.showSessions(item)
            } else {
                // Either one alone is enough; for example, a pin with no map still calls showMap.
                router.showMap(item)
            }
        }
    }
}
