/*
 * Adapter module for day headers in the chat list. Item carries one date, and Delegate inflates a
 * TextView row and writes that date with its weekday in the device's locale.
 */
package com.allenex.eventicious.ui.chat.messages.dates

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import ru.ptfrussia.R
import java.util.Date

/**
 * The day a group of chat messages was written, shown above the group.
 */
interface DateHeaders {

    /**
     * A data class, so two headers for the same date compare equal.
     */
    data class Item(val date: Date) : ModularItem

    class Delegate : AdapterModule<Item, ViewHolder<TextView>>() {

        override fun onCreateViewHolder(parent: ViewGroup) =
                ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_chat_date, parent, false) as TextView)

        override fun onBindViewHolder(holder: ViewHolder<TextView>, item: Item) {
            // Formatted in the device's time zone. The date and weekday are shown, with no time of
            // day.
            holder.view.text = DateUtils.formatDateTime(holder.view.context, item.date.time,
                    DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_WEEKDAY)
        }

        override fun getItemClass() = Item::class.java
    }
}
