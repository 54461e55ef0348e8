package com.allenex.eventicious.ui.sessions.details.info.location

import com.allenex.eventicious.ui.sessions.common.data.LocationMap
import com.allenex.eventicious.ui.sessions.common.data.LocationPin
import com.minyushov.adapter.g
import androidx.g.c.a.d
import android.view.ViewGroup

interface LocationItems {
    /**
     * One location row; eventId and locationId identify it, while title, map and pin are the
     * displayed content.
     */
    data class Item(
            val eventId: Long,
            val locationId: Long,
            val title: String,
            val map: LocationMap?,
            val pin: LocationPin?
    ) : g

    interface LocationRouter {

        fun showSessions(item: Item)

        fun showMap(item: Item)
    }

    class LocationAdapter(private val router: LocationRouter)
        : com.minyushov.adapter.a_2(),
            com.minyushov.adapter.a.a_2<Item> {

        override fun b(parent: ViewGroup): d<LocationView> {
            val view: LocationView = LocationView(parent.context)
            return d(view)
        }

        override fun a(holder: d<LocationView>,
                       item: Item) {
            holder.a().setTitle(item.title)
        }

        /**
         * Same row when both event and location ids match, even if the title changed.
         */
        override fun a(oldItem: Item,
                       newItem: Item): Boolean = oldItem.eventId == newItem.eventId
                && oldItem.locationId == newItem.locationId

        /**
         * Content comparison; any change in title, map or pin makes the row redraw.
         */
        override fun b(oldItem: Item,
                       newItem: Item): Boolean = oldItem.title == newItem.title
                && oldItem.map == newItem.map
                && oldItem.pin == newItem.pin

        override fun a(item: Item,
                       position: Int) {
            // Locations without a map or pin open the list of their sessions
            if (item.map == null && item.pin == null) {
                router.showSessions(item)
            } else {
                router.showMap(item)
            }
        }
    }
}
