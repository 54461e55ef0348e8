/*
 * Binds Interval items to IntervalView rows that show a start–end time range, and leaves clicks to
 * subclasses. An interval's identity is its day id plus its start and end, so changing either time
 * makes the list treat it as one item removed and another inserted, not as a change.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.plugins.ItemClickPlugin

abstract class IntervalDelegate :
        AdapterModule<IntervalsSettings.ListItem.Interval, ViewHolder<IntervalView>>(),
        ItemClickPlugin<IntervalsSettings.ListItem.Interval> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<IntervalView> = ViewHolder(IntervalView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder<IntervalView>, item: IntervalsSettings.ListItem.Interval) {
        holder.view.setRange(item.start, item.end)
    }

    override fun areItemsTheSame(oldItem: IntervalsSettings.ListItem.Interval, newItem: IntervalsSettings.ListItem.Interval): Boolean =
            oldItem.dayId == newItem.dayId && oldItem.start == newItem.start && oldItem.end == newItem.end
}
