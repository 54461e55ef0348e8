/*
 * Declares the pieces of the events list screen: the source streams sections and app state, the
 * presenter follows the lifecycle and taps, and the view renders sections along with empty, retry,
 * progress and error states.
 */
package com.allenex.eventicious.ui.events.list

import com.allenex.eventicious.services.app.state.AppState
import io.reactivex.Completable
import io.reactivex.Observable

/**
 * The events list screen: its view, presenter, data source and navigation.
 */
interface EventsListContract {

    interface EventsView {

        fun showEvents(items: EventListSections)

        fun showEmptyState()

        fun hideEmptyState()

        fun showRetry()

        fun hideRetry()

        fun showProgress()

        fun hideProgress()

        /**
         * Shows the loading view's error state; the argument names the error message.
         */
        fun setScrollOffset(offset: Int)

        fun showLoadError()

        /**
         * Slides the search in over the list; completes when it stands.
         */
        fun getRefreshEvents(): Completable

        /**
         * Slides the search out and the list back in.
         */
        fun getLoadMore(): Completable

        /**
         * By default, showing the search view is exactly getRefreshEvents() and hiding it is
         * getLoadMore(), so implementers supply only those two.
         */
        fun showSearchView(): Completable = getRefreshEvents()

        fun hideSearchView(): Completable = getLoadMore()
    }

    interface EventsPresenter {

        fun attachView(view: EventsView)

        fun onStart()

        fun onStop()

        fun onRefresh()

        fun onDestroy()

        fun onEventClick(event: EventItems.EventItem)
    }

    interface EventsSource {

        fun getEvents(): Observable<EventListSections>

        fun appState(): Observable<AppState>
    }

    /**
     * Extends the navigation callback without adding members, so a list listener can be passed
     * wherever EventItemClickListener is expected.
     */
    interface ItemClickListener : EventNavigation.EventItemClickListener
}
