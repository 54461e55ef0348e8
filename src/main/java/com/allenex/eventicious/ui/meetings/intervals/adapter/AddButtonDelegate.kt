/*
 * Renders the Placeholder item as an inflated TextView row and leaves click handling to subclasses
 * through the item-click plugin, which is why the class is abstract. Binding sets nothing, so the
 * row shows what the layout defines.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.plugins.ItemClickPlugin
import ru.ptfrussia.R

abstract class AddButtonDelegate :
        AdapterModule<IntervalsSettings.ListItem.Placeholder, ViewHolder<TextView>>(),
        ItemClickPlugin<IntervalsSettings.ListItem.Placeholder> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<TextView> {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.i_meeting_intervals_add, parent, false) as TextView)
    }

    override fun onBindViewHolder(holder: ViewHolder<TextView>, item: IntervalsSettings.ListItem.Placeholder) {

    }

    /**
     * Any two placeholders count as the same item with equal content, so list diffs never rebind
     * this row as changed.
     */
    override fun areItemsTheSame(oldItem: IntervalsSettings.ListItem.Placeholder, newItem: IntervalsSettings.ListItem.Placeholder): Boolean = true

    override fun areContentsTheSame(oldItem: IntervalsSettings.ListItem.Placeholder, newItem: IntervalsSettings.ListItem.Placeholder): Boolean = true
}
