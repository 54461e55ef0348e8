/*
 * Binds the LocalHeaderItem header row as a LocationHeaderView. When the item is empty, its edit
 * button is hidden and detached from onEditClick; otherwise it is shown and wired to onEditClick.
 * The full bind and the payload bind run the same steps, but the payload path only acts when
 * getChangePayload flagged a change in isEmpty. Any two header items count as the same row, so
 * only isEmpty is compared.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.View
import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.AdapterModule
import ru.ptfrussia.R

class EditHeaderAdapter(private val onEditClick: () -> Unit) :
    AdapterModule<LocationsSelection.LocationItem.LocalHeaderItem, ViewHolder<LocationHeaderView>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<LocationHeaderView> {
        val context = parent.context
        val view = LocationHeaderView(context)

        return ViewHolder<LocationHeaderView>(view)
    }

    override fun onBindViewHolder(holder: ViewHolder<LocationHeaderView>, item: LocationsSelection.LocationItem.LocalHeaderItem) {
        holder.view.setEmpty(item.isEmpty)

        if (item.isEmpty) {
            // Clearing the listener stops a recycled holder from keeping the old click action
            // while the button is hidden.
            holder.view.findViewById<View>(R.id.meeting_location_header_edit)?.setOnClickListener(null)
        } else {
            holder.view.findViewById<View>(R.id.meeting_location_header_edit)?.setOnClickListener { onEditClick() }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder<LocationHeaderView>, item: LocationsSelection.LocationItem.LocalHeaderItem, payloads: List<Any>) {

        payloads.forEach {
            // Each payload is the Int mask built by getChangePayload. For example, isEmpty going
            // from false to true gives 1, and 1 and DATA_CHANGED equals DATA_CHANGED, so the
            // header is rebound; a mask of 0 rebinds nothing.
            if (it as Int and DATA_CHANGED == DATA_CHANGED) {
                holder.view.setEmpty(item.isEmpty)

                if (item.isEmpty) {
                    holder.view.findViewById<View>(R.id.meeting_location_header_edit)?.setOnClickListener(null)
                } else {
                    holder.view.findViewById<View>(R.id.meeting_location_header_edit)?.setOnClickListener { onEditClick() }
                }
            }
        }
    }

    /**
     * Returns an Int mask, never null, which is NO_CHANGE when isEmpty is equal; the payload bind
     * casts it back to Int.
     */
    override fun getChangePayload(oldItem: LocationsSelection.LocationItem.LocalHeaderItem, newItem: LocationsSelection.LocationItem.LocalHeaderItem): Any? {
        var payload = NO_CHANGE

        if (oldItem.isEmpty != newItem.isEmpty) {
            payload = payload or DATA_CHANGED
        }

        return payload
    }

    override fun areItemsTheSame(oldItem: LocationsSelection.LocationItem.LocalHeaderItem, newItem: LocationsSelection.LocationItem.LocalHeaderItem): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: LocationsSelection.LocationItem.LocalHeaderItem, newItem: LocationsSelection.LocationItem.LocalHeaderItem): Boolean {
        return oldItem.isEmpty == newItem.isEmpty
    }

    /**
     * Bit flags for the payload mask; any new flag needs its own bit so flags can be combined with
     * or.
     */
    private companion object {
        private const val NO_CHANGE = 0

        private const val DATA_CHANGED = 1
    }
}
