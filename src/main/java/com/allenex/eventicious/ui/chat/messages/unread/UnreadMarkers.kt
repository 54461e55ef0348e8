/*
 * Adapter module for the unread marker. Item holds the unread count, and Delegate inflates a
 * TextView and fills it with a plural string for that count.
 */
package com.allenex.eventicious.ui.chat.messages.unread

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R

/**
 * The line above the first message the user has not read yet.
 */
interface UnreadMarkers {

    /**
     * The count is the room's whole unread number, the same value the interactor counts down.
     */
    data class Item(val count: Int) : ModularItem

    class Delegate : AdapterModule<Item, ViewHolder<TextView>>() {

        override fun onCreateViewHolder(parent: ViewGroup) =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_chat_unread, parent, false) as TextView)

        override fun onBindViewHolder(holder: ViewHolder<TextView>, item: Item) {
            // The count is both the plural selector and the format argument, so 1 and 5 may pick
            // different word forms.
            holder.view.text = holder.view.resources.getQuantityString(R.plurals.chat_unread_messages, item.count, item.count)
        }

        override fun getItemClass() = Item::class.java
    }
}
