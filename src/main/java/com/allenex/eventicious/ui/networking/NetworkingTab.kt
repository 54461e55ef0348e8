/*
 * Base for networking tabs. It builds a custom tab view from a ComponentTabPresenter fed by the
 * subclass's title provider and badge. Tabs are identified by event id and type.
 */
package com.allenex.eventicious.ui.networking

import android.content.Context
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView

abstract class NetworkingTab(protected val eventId: Long, private val type: Type) :
        TabComponent {
    enum class Type {
        CHATS,
        MEETINGS
    }

    override fun createTabView(context: Context, tab: TabLayout.Tab) =
            ComponentTabPresenter(createTitle(context), this.createBadge(context))
                    .let {
                        // The presenter is attached to the tab before the view is made and set as
                        // the tab's custom view.
                        it.attachTab(tab)

                        val view = TabItemView(context)
                        view.setPresenter(it)

                        view.also {
                            tab.setCustomView(it)
                        }
                    }

    abstract fun createTitleProvider(context: Context): TabComponent.TitleProvider

    /**
     * Returns the provider itself as the tab item.
     */
    override fun createTitle(context: Context): TabComponent.TabItem = createTitleProvider(context)

    /**
     * Requires the exact class, plus equal event id and type; e.g. two tabs of the same class for
     * event 5 with type CHATS are equal.
     */
    override fun equals(other: Any?) =
            this === other ||
            other?.javaClass == javaClass &&
                    (other as NetworkingTab).let {
                        eventId == it.eventId &&
                        type == it.type
                    }

    override fun hashCode() =
            (31 * eventId.hashCode() + type.hashCode())
}
