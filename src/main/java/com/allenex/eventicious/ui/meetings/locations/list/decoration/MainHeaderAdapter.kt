/*
 * Adapter module that shows a static main header layout for ErrorItem entries. Binding does
 * nothing because the layout carries no item data.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.AdapterModule
import ru.ptfrussia.R

class MainHeaderAdapter : AdapterModule<LocationsSelection.LocationItem.ErrorItem, ViewHolder<View>>() {

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<View> {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.i_meeting_location_header_main, parent, false)

        return ViewHolder<View>(view)
    }

    override fun onBindViewHolder(holder: ViewHolder<View>, item: LocationsSelection.LocationItem.ErrorItem) {
        // do nothing
    }

    /**
     * Any two ErrorItems count as the same row with unchanged content, so diffing keeps this
     * header as one stable row and never rebinds it.
     */
    override fun areItemsTheSame(oldItem: LocationsSelection.LocationItem.ErrorItem, newItem: LocationsSelection.LocationItem.ErrorItem): Boolean = true

    override fun areContentsTheSame(oldItem: LocationsSelection.LocationItem.ErrorItem, newItem: LocationsSelection.LocationItem.ErrorItem): Boolean = true
}
