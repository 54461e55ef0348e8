/*
 * Holds a web page component and opens it in the web screen with the navigation its settings ask
 * for.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.WebViewComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.web.WebEnvironment
import com.allenex.eventicious.ui.web.WebKey
import com.allenex.eventicious.ui.web.WebViewNavigation
import com.allenex.eventicious.ui.web.componentmap.toWebResource

/**
 * A web page of the event, by link or as a downloaded archive.
 */
class WebViewComponentHolder(eventId: Long, component: WebViewComponent) : Event2<WebViewComponent>(eventId, component) {

    val settings: WebViewComponent.Settings? = component.settings

    /**
     * The page opens from the menu; links leave it for other apps unless the component keeps
     * them in the page.
     */
    override val key: Screen?
        get() = WebKey(componentId, component.toWebResource(), WebEnvironment.MENU,
                if (settings?.openLinksInApp == true) WebViewNavigation.browserNavigation() else WebViewNavigation.defaultNavigation())
}
