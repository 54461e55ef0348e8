/*
 * Base for the map pager's tabs: subclasses supply the page view and a title source, and this
 * class builds the tab's header from that title and a badge model. Equality covers the concrete
 * class, event, component and map type, so a rebuilt list of equal tabs compares equal.
 */
package com.allenex.eventicious.ui.map

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView

abstract class MapTab(val eventId: Long, val componentId: String, private val type: MapTab.Type) : TabComponent {

    /**
     * Builds the presenter, binds it to the tab, wraps it in a TabItemView and installs that as
     * the tab's custom view; the same view is returned.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View =
        ComponentTabPresenter(createTitleProvider(context), createModel(context))
            .also { it.attachTab(tab) }
            .let { presenter -> TabItemView(context).also { it.setPresenter(presenter) } }
            .also { view -> tab.setCustomView(view) }

    /**
     * The tab's title; each map tab reads it from its own map settings.
     */
    abstract fun createTitleProvider(context: Context): TabComponent.TabItem

    override fun createTitle(context: Context): TabComponent.TabItem = createTitleProvider(context)

    /**
     * The tab's badge source: map tabs show no badge.
     */
    fun createModel(context: Context): TabComponent.BadgeSource = createBadge(context)

    enum class Type { GLOBAL, INDOOR }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing javaClass keeps a GlobalMapTab and an IndoorMapTab apart even before type is
        // checked.
        if (javaClass != other?.javaClass) return false

        other as MapTab

        if (eventId != other.eventId) return false
        if (componentId != other.componentId) return false
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        var result = eventId.hashCode()
        result = 31 * result + componentId.hashCode()
        result = 31 * result + type.hashCode()
        return result
    }

}
