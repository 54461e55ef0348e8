package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.MapComponent

/**
 * The event's maps: a global map and an indoor map, each shown when enabled.
 */
class MapComponentEvent(eventId: Long, component: MapComponent) : Event2<MapComponent>(eventId, component) {

    val settings: MapComponent.Settings? = component.settings
}
