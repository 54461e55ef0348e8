package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.minyushov.adapter.AdapterDelegate
import com.minyushov.adapter.callback.ItemCallback

abstract class IntervalDelegate :
        AdapterDelegate<IntervalsSettings.ListItem.Interval, d<IntervalView>>(),
        ItemCallback<IntervalsSettings.ListItem.Interval> {

    override fun onCreateViewHolder(parent: ViewGroup): d<IntervalView> = d(IntervalView(parent.context))

    override fun onBindViewHolder(holder: d<IntervalView>, item: IntervalsSettings.ListItem.Interval) {
        holder.view.setRange(item.startTime, item.endTime)
    }

    /**
     * Start and end times are part of identity, so editing an interval's times counts as removing
     * one item and inserting another, not as an in-place change.
     */
    override fun areItemsTheSame(oldItem: IntervalsSettings.ListItem.Interval, newItem: IntervalsSettings.ListItem.Interval): Boolean =
            oldItem.id == newItem.id && oldItem.startTime == newItem.startTime && oldItem.endTime == newItem.endTime
}
