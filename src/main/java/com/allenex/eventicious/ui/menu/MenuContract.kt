/*
 * Defines how the menu's view, presenter, interactor and navigator work together. The presenter
 * attaches to a MenuView and pulls items and auth state from a MenuInteractor as Rx streams. It
 * pushes the items and the selected entry back to the view and hands screen changes to a
 * MenuNavigator.
 */
package com.allenex.eventicious.ui.menu

import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.ui.menu.items.MenuItem2
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.allenex.eventicious.ui.registration.common.AuthUi
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Observable

interface MenuContract {

    interface MenuView {

        fun showItems(items: List<ModularItem>, selected: Int)

        var selectedItem: MenuItem2?

        fun showToolbar()

        fun hideToolbar()

    }

    interface MenuPresenter {

        fun attachView(view: MenuView)

        fun detachView()

        fun selectItem(item: MenuItem2)

        fun onViewAppeared()

        fun onNavigationClick()

        fun updateViewState()

    }

    interface MenuInteractor {

        fun getAnalytics(): Tracker

        fun markScheduleOpened(eventId: Long)

        fun observeScheduleUnopened(): Single<Boolean>

        fun observeTokenPresence(): Single<Boolean>

        fun createAuthFlow(behaviour: AuthSource): Single<AuthUi.AuthFlow>

        fun observeMenuItems(): Observable<List<ModularItem>>

        fun clearNotifications(event: String): Completable

        // The names the presenter asks by.

        fun menuItems() = observeMenuItems()

        fun tracker() = getAnalytics()

        /**
         * The id given here is passed through unchanged as the event string of clearNotifications.
         */
        fun selectComponent(id: String) = clearNotifications(id)

        fun isAuthorized() = observeTokenPresence()

        fun requestAuth(source: AuthSource) = createAuthFlow(source)

        fun shouldPreselectTags() = observeScheduleUnopened()

        fun onScheduleComponentOpened(eventId: Long) = markScheduleOpened(eventId)

    }

    interface MenuNavigator {

        fun navigateToEvents()

        fun navigateToComponent(component: Event2<*>)

        fun navigateToSessionFilters(eventId: Long, event: String)

        fun navigateToPersonalInfo()

    }

}
