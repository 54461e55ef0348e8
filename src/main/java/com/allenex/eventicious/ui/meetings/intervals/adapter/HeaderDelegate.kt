package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.g.c.a.d
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.minyushov.adapter.AdapterDelegate
import ru.ptfrussia.R

/**
 * The header text depends only on whether the status is EMPTY.
 */
class HeaderDelegate :
        AdapterDelegate<IntervalsSettings.ListItem.Header, d<TextView>>() {

    override fun onCreateViewHolder(parent: ViewGroup): d<TextView> {
        return d(LayoutInflater.from(parent.context).inflate(R.layout.i_meeting_intervals_header, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: d<TextView>, item: IntervalsSettings.ListItem.Header) {
        when(item.status) {
            IntervalsSettings.Status.EMPTY -> holder.view.setText(R.string.meetings_intervals_not_available_for_meetings)
            else -> holder.view.setText(R.string.meetings_intervals_available_for_meetings)
        }
    }

    /**
     * Every header counts as the same item with unchanged content, so diffing never reports a
     * header change; new header text shows only on a full bind.
     */
    override fun areItemsTheSame(oldItem: IntervalsSettings.ListItem.Header, newItem: IntervalsSettings.ListItem.Header): Boolean = true

    override fun areContentsTheSame(oldItem: IntervalsSettings.ListItem.Header, newItem: IntervalsSettings.ListItem.Header): Boolean = true
}
