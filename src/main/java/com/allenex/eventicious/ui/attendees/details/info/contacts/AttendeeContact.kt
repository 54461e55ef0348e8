/*
 * Defines one attendee contact row and the adapter delegate that renders it. Each Item carries a
 * contact type, an icon resource and display text. The delegate builds a new ContactView per row
 * and copies the item's icon and text into it.
 */
package com.allenex.eventicious.ui.attendees.details.info.contacts

import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.ModularItem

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
     * The icon field holds a drawable resource ID, not a drawable.
     */
    data class Item(
            val type: Type,
            @DrawableRes val icon: Int,
            val text: String
    ) : ModularItem

    /**
     * An item delegate.
     */
    abstract class Delegate
        : com.minyushov.adapter.AdapterModule<Item, ViewHolder<ContactView>>(),
            com.minyushov.adapter.plugins.ItemClickPlugin<Item> {

        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<ContactView> {
            val context = parent.context

            val view = ContactView(context)

            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder<ContactView>, item: Item) {
            holder.view.setIcon(item.icon)
            holder.view.text = item.text
        }

        // Rows match by type alone. For example, two PHONE items count as the same row even if
        // their numbers differ, and only their icon and text are then compared as content.
        override fun areItemsTheSame(oldItem: Item, newItem: Item) =
                oldItem.type == newItem.type

        // Type is left out here because areItemsTheSame has already required it to be equal.
        override fun areContentsTheSame(oldItem: Item, newItem: Item) =
                oldItem.icon == newItem.icon &&
                        oldItem.text == newItem.text
    }
}
