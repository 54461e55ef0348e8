/*
 * Base for tabs shown in a pager: it builds a custom tab view whose presenter combines the tab's
 * title and badge. It treats two instances of the same concrete subclass as the same tab.
 */
package com.allenex.eventicious.ui.sessions.pager

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.allenex.eventicious.ui.tabs.ComponentTabPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabItemView

abstract class PagerTab : TabComponent {

    override fun createTitle(context: Context): TabComponent.TabItem =
            super.createTitle(context)

    override fun createBadge(context: Context): TabComponent.BadgeSource =
            super.createBadge(context)

    /**
     * Each call builds a new presenter and a new view. The presenter is attached to the tab before
     * the view is set as the tab's custom view.
     */
    override fun createTabView(context: Context, tab: TabLayout.Tab): View {
        val presenter = ComponentTabPresenter(createTitle(context), createBadge(context))
        presenter.attachTab(tab)
        return TabItemView(context).apply { setPresenter(presenter) }.also {
            tab.setCustomView(it)
        }
    }

    /**
     * Equality ignores all state, so any two instances of one concrete subclass are equal.
     * hashCode uses the class hash so that it agrees with this rule.
     */
    public override fun equals(other: Any?): Boolean = (this === other)
        || (other != null && this::class == other::class)

    override fun hashCode(): Int = this::class.hashCode()
}
