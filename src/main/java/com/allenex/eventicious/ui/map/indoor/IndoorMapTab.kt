/*
 * Builds the indoor map tab. createView takes shared services from the app component and wires
 * them into a model, an image source and a presenter, then returns a view that holds that
 * presenter. createTitleProvider gives the tab an IndoorMapTitle built on the events component's
 * manager.
 */
package com.allenex.eventicious.ui.map.indoor

import android.content.Context
import android.view.View
import com.allenex.eventicious.app
import com.allenex.eventicious.ui.map.MapTab
import com.allenex.eventicious.ui.map.marker.MapImageSource
import com.allenex.eventicious.ui.tabs.TabComponent

class IndoorMapTab(eventId: Long, componentId: String) :
        MapTab(eventId, componentId, MapTab.Type.INDOOR) {

    override fun createView(context: Context): View {
        val appComponent = context.app
        // The model's data access comes from feedbackDao, and its last argument is the app's
        // permissions object.
        val mapsDao = appComponent.database.feedbackDao
        val imageCache = appComponent.imageCache
        val categories = appComponent.permissions

        // A local copy of the inherited eventId, so the model and the image source get the same
        // value.
        val eventId = eventId

        val model = IndoorMapModel(eventId, mapsDao, imageCache, categories)
        val imageSource = MapImageSource(eventId, context)
        val presenter = IndoorMapPresenter(context, model, imageSource)
        // The presenter is attached after the view is constructed, so the view must not need it
        // inside its constructor.
        return IndoorMapView(context)
                .also { it.setPresenter(presenter) }
    }

    override fun createTitleProvider(context: Context): TabComponent.TabItem = context.app
            .eventsComponent.manager
            .let { IndoorMapTitle(componentId, context, it) }
}
