/*
 * Contract for one tab: it builds its tab-strip view and its page view, and it can supply title
 * and badge streams. By default these are Empty objects whose observables complete without
 * emitting. TabView and TabPresenter let a presenter show, store and hide the badge on the tab's
 * view.
 */
package com.allenex.eventicious.ui.tabs

import android.content.Context
import android.view.View
import com.google.android.material.tabs.TabLayout
import io.reactivex.Observable

interface TabComponent {

    fun createTabView(context: Context, tab: TabLayout.Tab): View
    fun createView(context: Context): View
    /**
     * With this default, callers that subscribe to the title never receive a value, so
     * TabPagerPresenter never calls showTitle for such a tab.
     */
    fun createTitle(context: Context): TabItem = TabItem.Empty
    fun createBadge(context: Context): BadgeSource = BadgeSource.Empty

    interface TabItem {
        fun value(): Observable<CharSequence>

        object Empty : TabItem {
            override fun value(): Observable<CharSequence> = Observable.empty()
        }
    }

    /**
     * A title that follows a source, such as the name of the event's component.
     */
    interface TitleProvider : TabItem {
        fun getTitle(): Observable<CharSequence>

        /**
         * value() delegates to getTitle(), so implementers only supply getTitle().
         */
        override fun value(): Observable<CharSequence> = getTitle()
    }

    interface BadgeSource {
        fun value(): Observable<CharSequence>

        object Empty : BadgeSource {
            override fun value(): Observable<CharSequence> = Observable.empty()
        }
    }

    interface TabView {
        fun setPresenter(presenter: TabPresenter)
        fun isSelected(): Boolean
        /**
         * Stores the last badge shown so it can be shown again once the tab is deselected.
         */
        var badgeValue: CharSequence?
        fun showBadge()
        fun hideBadge()
    }

    interface TabPresenter {
        fun attachView(view: TabView)
        fun detachView()
        fun onSelectionChanged(selected: Boolean)
    }
}
