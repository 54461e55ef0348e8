/*
 * Adapter module for the add-location row, typed on LoadingItem. It inflates a static layout with
 * no bound data and leaves the click handler to subclasses through ItemClickPlugin;
 * MeetingLocationsView uses this to call onAddLocation.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.AdapterModule
import ru.ptfrussia.R

abstract class AddLocationAdapter :
    AdapterModule<LocationsSelection.LocationItem.LoadingItem, ViewHolder<View>>(),
    com.minyushov.adapter.plugins.ItemClickPlugin<LocationsSelection.LocationItem.LoadingItem> {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<View> {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.i_meeting_location_add, parent, false)

        return ViewHolder<View>(view)
    }

    override fun onBindViewHolder(holder: ViewHolder<View>, item: LocationsSelection.LocationItem.LoadingItem) {
        // do nothing
    }

    /**
     * Any two LoadingItems count as the same row with unchanged content, so a new list never
     * rebinds this row.
     */
    override fun areItemsTheSame(oldItem: LocationsSelection.LocationItem.LoadingItem, newItem: LocationsSelection.LocationItem.LoadingItem): Boolean = true

    override fun areContentsTheSame(oldItem: LocationsSelection.LocationItem.LoadingItem, newItem: LocationsSelection.LocationItem.LoadingItem): Boolean = true
}
