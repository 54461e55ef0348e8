/*
 * Global map tab: its page is a GoogleMapView whose presenter gets a map type provider backed by
 * the feedback DAO and an image source, both keyed by the event id; its title comes from
 * GlobalTabTitleSource.
 */
package com.allenex.eventicious.ui.map.google

import android.content.Context
import android.view.View
import com.allenex.eventicious.app
import com.allenex.eventicious.ui.map.MapTab
import com.allenex.eventicious.ui.map.marker.MapImageSource
import com.allenex.eventicious.ui.tabs.TabComponent

class GlobalMapTab(eventId: Long, componentId: String) : MapTab(eventId, componentId, MapTab.Type.GLOBAL) {

    override fun createView(context: Context): View {

        val database = context.app.database
        val feedbackDao = database.feedbackDao
        val mapTypeProvider = MapTypeProvider(eventId, feedbackDao)

        val mapImageSource = MapImageSource(eventId, context)

        val presenter = GoogleMapPresenter(context, mapTypeProvider, mapImageSource)

        val globalMapView = GoogleMapView(context)
        globalMapView.presenter = presenter
        return globalMapView
    }

    /**
     * A new title source is built on each call and listens to the current event for this
     * component's map settings.
     */
    override fun createTitleProvider(context: Context): TabComponent.TabItem =
        GlobalTabTitleSource(componentId, context, context.app.eventsComponent.manager)
}
