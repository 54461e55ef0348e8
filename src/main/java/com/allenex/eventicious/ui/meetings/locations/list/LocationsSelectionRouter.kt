/*
 * Navigates to the location editor by setting a new EditLocationScreen for the given id on the
 * Flow bound to the context.
 */
package com.allenex.eventicious.ui.meetings.locations.list

import android.content.Context
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationSelectionListener
import com.allenex.eventicious.ui.meetings.locations.local.EditLocationScreen
import flow.Flow

class LocationsSelectionRouter(private val context: Context) : LocationSelectionListener {

    override fun openLocationEditor(id: Long) {
        Flow.get(context).set(EditLocationScreen(id))
    }
}
