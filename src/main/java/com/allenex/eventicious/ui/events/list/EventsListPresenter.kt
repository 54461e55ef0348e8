/*
 * Connects the events view to the events source. attachView stores the view, reloads whenever the
 * app reports FOREGROUND, and loads once straight away. updateEvents keeps one load subscription
 * at a time, working on the io scheduler and delivering on the main thread. The other
 * subscriptions go into a CompositeDisposable, which onStart clears after dropping the view.
 */
package com.allenex.eventicious.ui.events.list

import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.services.app.state.AppState
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R

/**
 * Presenter of the events list.
 */
class EventsListPresenter(
        private val model: EventsListContract.EventsSource,
        private val router: EventsListContract.ItemClickListener
) : EventsListContract.EventsPresenter {

    /**
     * Nullable so that results arriving with no view attached are ignored by the view?.apply
     * blocks.
     */
    private var view: EventsListContract.EventsView? = null
    /**
     * Kept apart from disposables so that each reload can cancel the previous load without
     * touching the other subscriptions.
     */
    private var updateDisposable: Disposable? = null

    private val disposables = CompositeDisposable()

    override fun attachView(view: EventsListContract.EventsView) {
        this.view = view

        val appStateDisposable = model.appState()
                .filter { it == AppState.FOREGROUND }
                .subscribe { updateEvents() }
        disposables.add(appStateDisposable)

        updateEvents()
    }

    override fun onStart() {
        view = null

        if (updateDisposable != null) {
            updateDisposable!!.dispose()
            updateDisposable = null
        }

        // clear, unlike dispose, leaves the composite usable, so a later attachView can add to it
        // again.
        disposables.clear()
    }

    override fun onEventClick(event: EventItems.EventItem) {
        router.onItemClick(event)
    }

    override fun onStop() {
        // Resets the view to a loading state before the reload below.
        view?.let {
            it.hideRetry()
            it.showProgress()
        }

        updateEvents()
    }

    override fun onRefresh() {
        view?.apply {
            // The subscription is stored so that onStart can cancel it.
            val disposable = showSearchView().subscribe()

            disposables.add(disposable)
        }
    }

    override fun onDestroy() {
        view?.apply {
            updateEvents()
            disposables.add(hideSearchView().subscribe())
        }
    }

    private fun updateEvents() {
        // Cancels any load still running, so that only the newest one updates the view. Two quick
        // FOREGROUND events therefore give one result, not two.
        updateDisposable?.dispose()
        updateDisposable = model.getEvents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    view?.apply {
                        hideProgress()
                        hideRetry()

                        if (it.items.isEmpty()) {
                            hideEmptyState()
                            showEmptyState()
                            showLoadError()
                        } else {
                            showRetry()
                            showEvents(it)
                        }
                    }
                }, { t ->
                    Logger2.warn("Events", "Unable to update events", t)
                    // Runs when the source errors, for example with an empty cache and a failed
                    // fetch.
                    view?.apply {
                        hideProgress()
                        showEmptyState()
                        showRetry()
                        setScrollOffset(R.string.events_error)
                    }
                })
    }
}
