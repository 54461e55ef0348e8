package com.allenex.eventicious.ui.attendees.details.info.contacts

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.g.c.a.d
import com.minyushov.adapter.g

interface AttendeeContact {
    enum class Type {
        PHONE,
        EMAIL,
        VK,
        FACEBOOK,
        LINKEDIN,
        TWITTER
    }

    /**
     * One contact row; type identifies the row, while icon and text are its displayed content.
     */
    data class Item(
            val type: Type,
            @DrawableRes val icon: Int,
            val text: String
    ) : g

    /**
     * An item delegate.
     */
    abstract class Delegate
        : com.minyushov.adapter.a_2(),
            com.minyushov.adapter.a.a_2<Item> {

        override fun b(parent: ViewGroup): d<ContactView> {
            val context = parent.context

            val view = ContactView(context)

            return d(view)
        }

        override fun a(holder: d<ContactView>, item: Item) {
            holder.a().setIcon(item.icon)
            holder.a().text = item.text
        }

        // Rows are the same item when their type matches, so each type should appear at most once
        // in a list.
        override fun a(oldItem: Item, newItem: Item) =
                oldItem.type == newItem.type

        // Contents match only when both icon and text are equal; type is already settled by the
        // identity check.
        override fun b(oldItem: Item, newItem: Item) =
                oldItem.icon == newItem.icon &&
                        oldItem.text == newItem.text
    }
}
