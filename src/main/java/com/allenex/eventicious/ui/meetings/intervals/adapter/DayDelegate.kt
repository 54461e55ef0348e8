/*
 * Binds Day items to DayView cells and supports partial rebinding. getChangePayload encodes which
 * of date, status and selection differ as bit flags, and the payload-aware onBindViewHolder
 * reapplies only those fields. Identity comes from id, so a day that keeps its id but changes
 * fields is updated in place rather than replaced. Clicks are left to subclasses.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.plugins.ItemClickPlugin

abstract class DayDelegate :
        AdapterModule<IntervalsSettings.ListItem.Day, ViewHolder<DayView>>(), ItemClickPlugin<IntervalsSettings.ListItem.Day> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<DayView> = ViewHolder(DayView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<DayView>, item: IntervalsSettings.ListItem.Day) {
        holder.view.setDate(item.date)
        holder.view.setStatus(item.status)
        holder.view.isSelected = item.isSelected
    }

    /**
     * Each payload is an Int built by getChangePayload, and several can queue up before one bind,
     * so every one is applied. For example, a day whose status and selection changed but whose
     * date did not yields 2 or 4 = 6, which updates the status and selection only.
     */
    override fun onBindViewHolder(holder: ViewHolder<DayView>, item: IntervalsSettings.ListItem.Day, payloads: List<Any>) {
        payloads.forEach {
            with(it as Int) {
                if (and(1) == 1) holder.view.setDate(item.date)
                if (and(2) == 2) holder.view.setStatus(item.status)
                if (and(4) == 4) holder.view.isSelected = item.isSelected
            }
        }
    }

    override fun areItemsTheSame(oldItem: IntervalsSettings.ListItem.Day, newItem: IntervalsSettings.ListItem.Day): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: IntervalsSettings.ListItem.Day, newItem: IntervalsSettings.ListItem.Day): Boolean =
            oldItem.date == newItem.date && oldItem.status == newItem.status && oldItem.isSelected == newItem.isSelected

    override fun getChangePayload(oldItem: IntervalsSettings.ListItem.Day, newItem: IntervalsSettings.ListItem.Day): Int =
            (if (oldItem.date == newItem.date) 0 else 1) or
            (if (oldItem.status == newItem.status) 0 else 2) or
            (if (oldItem.isSelected == newItem.isSelected) 0 else 4)
}
