/*
 * Binds selectable location entries into LocationItemView rows and diffs them by id.
 * getChangePayload records which of name and selection changed as a bit mask, and the payload bind
 * updates only those parts. A full bind sets both. Click handling is left to a subclass through
 * ItemClickPlugin.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.AdapterModule

abstract class LocationItemAdapter :
    AdapterModule<LocationsSelection.LocationItem.LocationEntry, ViewHolder<LocationItemView>>(),
    com.minyushov.adapter.plugins.ItemClickPlugin<LocationsSelection.LocationItem.LocationEntry> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<LocationItemView> {
        val context = parent.context
        val view = LocationItemView(context)

        return ViewHolder<LocationItemView>(view)
    }

    override fun onBindViewHolder(holder: ViewHolder<LocationItemView>, item: LocationsSelection.LocationItem.LocationEntry) {
        holder.view.setName(item.name)
        holder.view.isSelected = item.isSelected
    }

    override fun onBindViewHolder(holder: ViewHolder<LocationItemView>, item: LocationsSelection.LocationItem.LocationEntry, payloads: List<Any>) {
        payloads.forEach {
            // Example: if both name and selection change, the mask is 1 or 2 = 3; 3 and 1 = 1 and
            // 3 and 2 = 2, so both branches run, while a mask of 2 only updates the selection.
            if (it as Int and DATA_NAME_CHANGED == DATA_NAME_CHANGED) {
                holder.view.setName(item.name)
            }

            if (it as Int and DATA_IS_SELECTED == DATA_IS_SELECTED) {
                holder.view.isSelected = item.isSelected
            }
        }
    }

    /**
     * Returns NO_CHANGE (0) rather than null when neither field differs.
     */
    override fun getChangePayload(oldItem: LocationsSelection.LocationItem.LocationEntry, newItem: LocationsSelection.LocationItem.LocationEntry): Any? {
        var payload = NO_CHANGE

        if (oldItem.name != newItem.name) {
            payload = payload or DATA_NAME_CHANGED
        }

        if (oldItem.isSelected != newItem.isSelected) {
            payload = payload or DATA_IS_SELECTED
        }

        return payload
    }

    /**
     * Identity is the id alone, so a renamed or toggled entry is updated in place instead of being
     * removed and re-added.
     */
    override fun areItemsTheSame(oldItem: LocationsSelection.LocationItem.LocationEntry, newItem: LocationsSelection.LocationItem.LocationEntry): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LocationsSelection.LocationItem.LocationEntry, newItem: LocationsSelection.LocationItem.LocationEntry): Boolean {
        return oldItem.name == newItem.name && oldItem.isSelected == newItem.isSelected
    }

    /**
     * One bit per field, so several changes can be combined with or in a single payload.
     */
    private companion object {
        private const val NO_CHANGE = 0

        private const val DATA_NAME_CHANGED = 1
        private const val DATA_IS_SELECTED = 1 shl 1
    }
}
