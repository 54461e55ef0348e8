package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.a
import ru.ptfrussia.R

/**
 * The add-location row is a static layout, so binding does nothing. Both comparisons return true,
 * so any two LoadingItems compare equal under both checks.
 */
abstract class AddLocationAdapter :
    a<d<View>, LocationsSelection.LocationItem.LoadingItem>(),
    com.minyushov.adapter.a.a<LocationsSelection.LocationItem.LoadingItem> {

    override fun b(parent: ViewGroup): d<View> {

        // attachToRoot is false because the parent is passed only for layout params, and the
        // RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.i_meeting_location_add, parent, false)

        return d<View>(view)
    }

    override fun a(holder: d<View>, item: LocationsSelection.LocationItem.LoadingItem) {
        // do nothing
    }

    override fun a(oldItem: LocationsSelection.LocationItem.LoadingItem, newItem: LocationsSelection.LocationItem.LoadingItem): Boolean = true

    override fun b(oldItem: LocationsSelection.LocationItem.LoadingItem, newItem: LocationsSelection.LocationItem.LoadingItem): Boolean = true
}
