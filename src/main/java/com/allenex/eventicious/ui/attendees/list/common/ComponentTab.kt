/*
 * Base class for tab components whose tab shows a TabItemView. A ComponentTabPresenter, built from
 * the subclass's title and badge, drives that view. createTabView attaches the presenter to the
 * tab, gives it to the new view and installs the view as the tab's custom view.
 */
package com.allenex.eventicious.ui.attendees.list.common

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView

abstract class ComponentTab(val componentId: String) : TabComponent {

    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        val presenter = ComponentTabPresenter(createTitle(context), createBadge(context))
        presenter.attachTab(tab)

        return TabItemView(context)
            .also { view -> view.setPresenter(presenter) }
            .also { tab.setCustomView(it) }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }

        // Any two instances of the same concrete class are equal, whatever their componentId.
        return javaClass == other?.javaClass
    }

    override fun hashCode(): Int {
        return componentId.hashCode()
    }
}
