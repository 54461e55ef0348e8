/*
 * Contracts for a tabbed pager screen. The model supplies a component's events, the router leaves
 * to the menu, and the presenter drives a view that shows either a tab strip or a single title.
 * Every listener method except onTabReselected has an empty default, so implementers override only
 * the ones they need.
 */
package com.allenex.eventicious.ui.tabs

import com.allenex.eventicious.services.content.Event2
import io.reactivex.Observable

interface PagerContract {

    interface Router {
        fun openMenu()
    }

    interface Model {
        val id: Long
        val componentId: String
        fun events(): Observable<Event2<*>>
    }

    interface TabSelectionListener {
        fun onTabReselected(tab: TabComponent)
        fun onTabSelected(tab: TabComponent) {}
        fun onTabUnselected(tab: TabComponent) {}
        /**
         * Told as the pager shows, leaves and pauses the page of a tab.
         */
        fun onTabAppeared(tab: TabComponent) {}
        fun onTabLeaving(tab: TabComponent) {}
        fun onTabPaused(tab: TabComponent) {}
    }

    interface PagerContractView {
        fun showTabs()
        fun hideTabs()
        fun showTitle(title: CharSequence)
        fun hideTitle()

        fun setTabs(tabs: List<TabComponent>)
    }

    interface PagerPresenter {
        fun attach(view: PagerContractView)
        fun detach()

        fun onBackClicked()
    }
}
