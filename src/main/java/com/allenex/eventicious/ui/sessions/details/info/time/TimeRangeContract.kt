/*
 * Shows a session's start and end time as a single list row: the adapter creates a TimeRangeView
 * and, on bind, passes it the Item's two dates.
 */
package com.allenex.eventicious.ui.sessions.details.info.time

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularItem
import java.util.Date

interface TimeRangeContract {

  class TimeRangeAdapter : AdapterModule<Item, ViewHolder<TimeRangeView>>() {

    override fun onCreateViewHolder(parent: ViewGroup) = ViewHolder(TimeRangeView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<TimeRangeView>, item: Item) {
      holder.view.setRange(item.startDate, item.endDate)
    }

    /**
     * Any two Items count as the same item, so a new range updates the existing row, and
     * areContentsTheSame decides whether it is rebound.
     */
    override fun areItemsTheSame(item1: Item, item2: Item) = true

    override fun areContentsTheSame(item1: Item, item2: Item) =
      item1.startDate == item2.startDate && item1.endDate == item2.endDate
  }

  data class Item(val startDate: Date, val endDate: Date) : ModularItem
}
