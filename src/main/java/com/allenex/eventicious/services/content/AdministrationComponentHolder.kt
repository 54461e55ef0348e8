/*
 * Holds the administration component and its settings. It keeps the base key, so it opens no
 * screen of its own.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.AdministrationComponent

/**
 * The organisers' administration pages.
 */
class AdministrationComponentHolder(eventId: Long, component: AdministrationComponent) : Event2<AdministrationComponent>(eventId, component) {

    val settings: AdministrationComponent.Settings? = component.settings
}
