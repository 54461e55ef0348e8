/*
 * Renders the section header as an inflated TextView whose text says whether intervals are
 * available for meetings, chosen from the header's status.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.minyushov.adapter.AdapterModule
import ru.ptfrussia.R

class HeaderDelegate :
        AdapterModule<IntervalsSettings.ListItem.Header, ViewHolder<TextView>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<TextView> {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_meeting_intervals_header, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder<TextView>, item: IntervalsSettings.ListItem.Header) {
        // EMPTY shows the not-available text, and every other status shows the available text.
        when(item.status) {
            IntervalsSettings.Status.EMPTY -> holder.view.setText(R.string.meetings_intervals_not_available_for_meetings)
            else -> holder.view.setText(R.string.meetings_intervals_available_for_meetings)
        }
    }

    /**
     * Every header counts as the same item; its content changes only when the status switches
     * between EMPTY and non-empty, which rebinds the header text.
     */
    override fun areItemsTheSame(oldItem: IntervalsSettings.ListItem.Header, newItem: IntervalsSettings.ListItem.Header): Boolean = true

    /**
     * Only whether each status is EMPTY is compared. For example, FULL against CUSTOM counts as
     * equal content, while EMPTY against FULL does not.
     */
    override fun areContentsTheSame(oldItem: IntervalsSettings.ListItem.Header, newItem: IntervalsSettings.ListItem.Header): Boolean =
            (oldItem.status == IntervalsSettings.Status.EMPTY) == (newItem.status == IntervalsSettings.Status.EMPTY)
}
