/*
 * Adapter module that shows a static suggested-locations header layout for EmptyItem entries.
 * Binding does nothing because the layout carries no item data.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.AdapterModule
import ru.ptfrussia.R

class SuggestedHeaderAdapter : AdapterModule<LocationsSelection.LocationItem.EmptyItem, ViewHolder<View>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<View> {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.i_meeting_location_header_suggested, parent, false)

        return ViewHolder<View>(view)
    }

    override fun onBindViewHolder(holder: ViewHolder<View>, item: LocationsSelection.LocationItem.EmptyItem) {
        // do nothing
    }

    /**
     * Any two EmptyItems count as the same row with unchanged content, so diffing keeps this
     * header in place and never rebinds it.
     */
    override fun areItemsTheSame(oldItem: LocationsSelection.LocationItem.EmptyItem, newItem: LocationsSelection.LocationItem.EmptyItem): Boolean = true

    override fun areContentsTheSame(oldItem: LocationsSelection.LocationItem.EmptyItem, newItem: LocationsSelection.LocationItem.EmptyItem): Boolean = true
}
