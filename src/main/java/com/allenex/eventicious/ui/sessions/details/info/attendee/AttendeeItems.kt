package com.allenex.eventicious.ui.sessions.details.info.attendee

import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.attendees.list.common.AttendeeItemView
import com.minyushov.adapter.g

interface AttendeeItems {
    /**
     * Attendee row data; any name or detail field may be null, and every one of them is passed to
     * the view unchanged.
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
    ) : g

    interface AttendeeRouter {
        fun showAttendee(item: Item)
    }

    class AttendeeAdapter(private val router: AttendeeRouter)
        : com.minyushov.adapter.a_2(),
            com.minyushov.adapter.a.a_2<Item> {

        override fun b(parent: ViewGroup): d<AttendeeItemView> {
            val view = AttendeeItemView(parent.context)
                    .apply { setFavoriteVisible(false) }
            return d(view)
        }

        override fun a(holder: d<AttendeeItemView>, item: Item) = holder.a().run {
            setAttendeeInfo(item.firstName, item.lastName, item.company, item.position)
            setPhoto(item.photo)
            setAuthorized(item.isAuthorized)
        }

        /**
         * Same attendee when both event and attendee ids match, whatever the displayed details
         * are.
         */
        override fun a(oldItem: Item,
                       newItem: Item): Boolean = oldItem.eventId == newItem.eventId
                && oldItem.attendeeId == newItem.attendeeId

        /**
         * Every displayed field, including authorization, is compared so that any change causes a
         * rebind.
         */
        override fun b(oldItem: Item,
                       newItem: Item): Boolean = oldItem.firstName == newItem.firstName
                && oldItem.lastName == newItem.lastName
                && oldItem.company == newItem.company
                && oldItem.position == newItem.position
                && oldItem.photo == newItem.photo
                && oldItem.isAuthorized == newItem.isAuthorized

        override fun a(item: Item, position: Int) {
            router.showAttendee(item)
        }
    }
}
