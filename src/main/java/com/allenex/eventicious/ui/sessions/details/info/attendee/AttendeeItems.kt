/*
 * Adapter module that turns a session's attendee items into list rows and sends taps to a router.
 * Each Item carries ids plus the fields to display. The adapter builds an attendee row with the
 * favorite control hidden, then binds names, company, position, photo and authorization. A click
 * hands the item to AttendeeRouter.
 */
package com.allenex.eventicious.ui.sessions.details.info.attendee

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.attendees.list.common.AttendeeItemView
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import com.minyushov.adapter.plugins.ItemClickPlugin

interface AttendeeItems {
    /**
     * Identity is the pair eventId and attendeeId; the other fields are display data, and most of
     * them may be null.
     */
    data class Item(
            val eventId: Long,
            val attendeeId: Long,
            val firstName: String?,
            val lastName: String?,
            val company: String?,
            val position: String?,
            val photo: String?,
            val isAuthorized: Boolean
    ) : ModularItem

    /**
     * Implemented by AttendeeNavigator, which opens the attendee's details.
     */
    interface AttendeeRouter {
        fun showAttendee(item: Item)
    }

    class AttendeeAdapter(private val router: AttendeeRouter)
        : AdapterModule<Item, ViewHolder<AttendeeItemView>>(),
            ItemClickPlugin<Item> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<AttendeeItemView> {
            val view = AttendeeItemView(parent.context)
                    .apply { setFavoriteVisible(false) }
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder<AttendeeItemView>, item: Item) = holder.view.run {
            setAttendeeInfo(item.firstName, item.lastName, item.company, item.position)
            setPhoto(item.photo)
            setAuthorized(item.isAuthorized)
        }

        /**
         * Two items are the same entry when both the event id and the attendee id match, even if
         * their names differ.
         */
        override fun areItemsTheSame(oldItem: Item,
                       newItem: Item): Boolean = oldItem.eventId == newItem.eventId
                && oldItem.attendeeId == newItem.attendeeId

        /**
         * Compares every displayed field; the ids are not compared here because areItemsTheSame
         * covers them.
         */
        override fun areContentsTheSame(oldItem: Item,
                       newItem: Item): Boolean = oldItem.firstName == newItem.firstName
                && oldItem.lastName == newItem.lastName
                && oldItem.company == newItem.company
                && oldItem.position == newItem.position
                && oldItem.photo == newItem.photo
                && oldItem.isAuthorized == newItem.isAuthorized

        /**
         * Each click goes straight to the router with the tapped item.
         */
        override fun onItemClicked(item: Item, position: Int) {
            router.showAttendee(item)
        }
    }
}
