package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.WebViewComponent

/**
 * A web page of the event, by link or as a downloaded archive.
 */
class WebViewComponentHolder(eventId: Long, component: WebViewComponent) : Event2<WebViewComponent>(eventId, component) {

    val settings: WebViewComponent.Settings? = component.settings
}
