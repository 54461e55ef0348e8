/*
 * Holds the map component and its settings, and opens the map screen for it.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.MapComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.map.MapKey

/**
 * The event's maps: a global map and an indoor map, each shown when enabled.
 */
class MapComponentEvent(eventId: Long, component: MapComponent) : Event2<MapComponent>(eventId, component) {

    val settings: MapComponent.Settings? = component.settings

    /**
     * Null when the component has no id.
     */
    override val key: Screen?
        get() = componentId?.let { MapKey(eventId, it) }
}
