/*
 * Connects a LocationsView to the locations model: attachView subscribes to the model's item and
 * state streams, delivers them on the main thread and starts loading, and detachView tears the
 * subscriptions down. User actions go to the model or the router.
 */
package com.allenex.eventicious.ui.meetings.locations.list

import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationItem.LocationEntry
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationSelectionListener
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationsModel
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationsPresenter
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.LocationsView
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection.State
import com.minyushov.adapter.ModularItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class LocationsSelectionPresenter(private val id: Long,
                                  private val model: LocationsModel,
                                  private val router: LocationSelectionListener) : LocationsPresenter {

    private var view: LocationsView? = null
    private val disposables = CompositeDisposable()

    override fun attachView(view: LocationsView) {
        this.view = view

        // Repeated equal lists are dropped, and results arrive on the main thread because they
        // touch the view.
        disposables.add(model.getItems().distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(::onItemsUpdated)))

        disposables.add(model.getState().distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(::onStateUpdated)))

        // Loading starts only after both streams are subscribed.
        model.load()
    }

    override fun detachView() {
        // Disposing the model ends its combined stream, so a later attachView loads again while
        // keeping the restored selection.
        model.dispose()
        disposables.clear()
        this.view = null
    }

    override fun toggleLocation(item: LocationEntry) = model.toggleLocation(item)

    /**
     * Edit and add both open the same editor with this screen's id.
     */
    override fun onEditLocation() = router.openLocationEditor(id)
    override fun onAddLocation() = router.openLocationEditor(id)

    /**
     * Each back check writes the current selection into the scope model.
     */
    override fun onBack() {
        model.applySelection()
    }

    override fun onRetry() {
        // Reloads without reseeding the selection, since the model restores it only once.
        model.load()
    }

    /**
     * Returns Unit when no view is attached, dropping the items.
     */
    private fun onItemsUpdated(items: List<ModularItem>) = view?.setItems(items) ?: Unit

    /**
     * LOADING and ERROR hide each other's indicator; SUCCESS hides both and shows the list.
     */
    private fun onStateUpdated(state: State) {
        when (state) {
            State.ERROR -> {
                view?.hideLoading()
                view?.showError()
            }
            State.LOADING -> {
                view?.hideError()
                view?.showLoading()
            }
            State.SUCCESS -> {
                view?.hideLoading()
                view?.hideError()
                view?.showList()
            }
        }
    }
}
