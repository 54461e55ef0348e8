package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.g.c.a.d
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.a
import ru.ptfrussia.R

/**
 * Shows the static main header for ErrorItem. There is nothing to bind, and both comparisons
 * return true, so any two ErrorItems compare equal in both checks.
 */
class MainHeaderAdapter : a<d<View>, LocationsSelection.LocationItem.ErrorItem>() {

    override fun b(parent: ViewGroup): d<View> {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.i_meeting_location_header_main, parent, false)

        return d<View>(view)
    }

    override fun a(holder: d<View>, item: LocationsSelection.LocationItem.ErrorItem) {
        // do nothing
    }

    override fun a(oldItem: LocationsSelection.LocationItem.ErrorItem, newItem: LocationsSelection.LocationItem.ErrorItem): Boolean = true

    override fun b(oldItem: LocationsSelection.LocationItem.ErrorItem, newItem: LocationsSelection.LocationItem.ErrorItem): Boolean = true
}
