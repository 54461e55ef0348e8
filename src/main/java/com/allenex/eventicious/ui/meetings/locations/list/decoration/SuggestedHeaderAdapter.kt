package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.a
import ru.ptfrussia.R

/**
 * Shows the static suggested header for EmptyItem. Binding does nothing, and both comparisons
 * return true, so any two EmptyItems compare equal under both checks.
 */
class SuggestedHeaderAdapter : a<d<View>, LocationsSelection.LocationItem.EmptyItem>() {

    override fun b(parent: ViewGroup): d<View> {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.i_meeting_location_header_suggested, parent, false)

        return d<View>(view)
    }

    override fun a(holder: d<View>, item: LocationsSelection.LocationItem.EmptyItem) {
        // do nothing
    }

    override fun a(oldItem: LocationsSelection.LocationItem.EmptyItem, newItem: LocationsSelection.LocationItem.EmptyItem): Boolean = true

    override fun b(oldItem: LocationsSelection.LocationItem.EmptyItem, newItem: LocationsSelection.LocationItem.EmptyItem): Boolean = true
}
