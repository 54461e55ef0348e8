/*
 * Drives the menu screen: when a view attaches, it subscribes to the interactor's menu item list,
 * counts the component items to use as the grid's span count, and delivers both to the view on the
 * main thread. A selection goes from selectItem, or from the toolbar navigation click that repeats
 * the current selection, into handleItem, which chooses a route by item kind and records the
 * chosen component. One CompositeDisposable holds the list subscription and the authorization and
 * tag-preselection lookups, so detachView or a fresh attachView cancels all of them. Once an exit
 * item is chosen, later selections are ignored.
 */
package com.allenex.eventicious.ui.menu

import com.allenex.eventicious.services.content.EventInfo2
import com.allenex.eventicious.services.content.ScheduleComponentHolder
import com.allenex.eventicious.ui.menu.items.MenuComponentItem
import com.allenex.eventicious.ui.menu.items.MenuItem2
import com.allenex.eventicious.ui.menu.items.isExit
import com.allenex.eventicious.ui.menu.items.isProfile
import com.allenex.eventicious.ui.registration.common.AuthSource
import com.minyushov.adapter.ModularItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * The logic of the menu screen.
 */
class MenuPresenter(
    private val model: MenuContract.MenuInteractor,
    private val router: MenuContract.MenuNavigator
) : MenuContract.MenuPresenter {

    private var view: MenuContract.MenuView? = null

    private val disposables = CompositeDisposable()

    /**
     * Set when an exit item is selected and never reset in this class, so the presenter ignores
     * selections for the rest of its life.
     */
    private var selectionLocked = false

    override fun attachView(view: MenuContract.MenuView) {
        this.view = view
        // Clearing first keeps repeated attachView calls from stacking list subscriptions, since
        // the view attaches both on window attach and on appearance. It also cancels any pending
        // authorization or tag lookup.
        disposables.clear()
        // The span count is the number of MenuComponentItem entries, so 3 component items among 6
        // items give a span count of 3. Errors go to an empty consumer, so a failing stream leaves
        // the shown list unchanged.
        disposables.add(
            model.menuItems()
                .map { items -> Pair(items, items.count { item -> item is MenuComponentItem }) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer { (items, spanCount) -> view.showItems(items, spanCount) }, Functions.emptyConsumer())
        )
    }

    override fun detachView() {
        view = null
        disposables.clear()
    }

    override fun onViewAppeared() {
        model.tracker().onMenuShown()
    }

    override fun onNavigationClick() {
        // Repeats the route of the item already selected in the view. Nothing happens when no item
        // is selected.
        view?.selectedItem?.let { handleItem(it as ModularItem) }
    }

    override fun updateViewState() {
        // The view calls this after the adapter takes a new list, so the toolbar follows whether a
        // selection is still present after the update.
        if (view?.selectedItem != null) {
            view?.showToolbar()
        } else {
            view?.hideToolbar()
        }
    }

    override fun selectItem(item: MenuItem2) {
        if (selectionLocked) return

        // Analytics are reported only for component items whose component has a non-empty name.
        if (item is MenuComponentItem && !item.component.name.isNullOrEmpty()) {
            model.tracker().onComponentSelected(item.component.name)
        }

        view?.selectedItem = item
        view?.showToolbar()

        handleItem(item as ModularItem)

        // The lock is set after handleItem, so the exit item itself is still routed once.
        if (item.isExit()) {
            selectionLocked = true
        }
    }

    private fun handleItem(item: ModularItem) {
        if (item is MenuComponentItem) {
            // EventInfo2 needs authorization first, and ScheduleComponentHolder may go through tag
            // filters. Any other component opens directly.
            when (val component = item.component) {
                is EventInfo2 -> authorizeAndOpen(component)
                is ScheduleComponentHolder -> handleServiceItem(component)
                else -> router.navigateToComponent(component)
            }

            // The selection is recorded on the io scheduler whichever branch runs, even when
            // navigation waits on a lookup. This subscription is not in the composite, so
            // detachView does not cancel it.
            model.selectComponent(item.id)
                .subscribeOn(Schedulers.io())
                .subscribe()
        } else if (item.isExit()) {
            router.navigateToEvents()
        } else if (item.isProfile()) {
            router.navigateToPersonalInfo()
        }
    }

    /**
     * Opens the component only if the user is already authorized. Otherwise it starts
     * authentication for the PROFILE source, and this method does not open the component
     * afterwards.
     */
    private fun authorizeAndOpen(component: EventInfo2) {
        disposables.add(
            model.isAuthorized()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { authorized ->
                    if (authorized) {
                        router.navigateToComponent(component)
                    } else {
                        // The nested auth subscription joins the same composite, so detaching
                        // cancels an authentication that is still running.
                        disposables.add(
                            model.requestAuth(AuthSource.PROFILE)
                                .flatMapCompletable { it.authenticate() }
                                .subscribe()
                        )
                    }
                }
        )
    }

    private fun handleServiceItem(component: ScheduleComponentHolder) {
        // Schedule components without a componentId are not opened at all. The check also lets
        // componentId be passed where a non-null String is needed below.
        if (component.componentId == null) return

        // The preselection setting is read only when the component has tags and tag filtering is
        // on. Otherwise the component opens directly, and onScheduleComponentOpened is not called.
        if (component.hasTags() && component.isTagFilterEnabled()) {
            disposables.add(
                model.shouldPreselectTags()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { preselectTags ->
                        if (preselectTags) {
                            router.navigateToSessionFilters(component.eventId, component.componentId)
                        } else {
                            router.navigateToComponent(component)
                        }

                        // Runs in both branches, after the navigation call.
                        model.onScheduleComponentOpened(component.eventId)
                    }
            )
        } else {
            router.navigateToComponent(component)
        }
    }

}
