/*
 * Connects the search view to the model. Typed text is debounced into model queries, empty text
 * cancels the running search at once, and each new state is rendered with the empty or results
 * layout. detach releases all subscriptions and the model's search. Clicks go to the router, and
 * favorite changes go to the model.
 */
package com.allenex.eventicious.ui.sessions.search

import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.list.SessionsState

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SearchPresenter(
    private val model: SearchContract.Model,
    private val router: SearchContract.Router
) : SearchContract.Presenter {

    private var view: SearchContract.View? = null
    private val disposables = CompositeDisposable()

    override fun attach(view: SearchContract.View) {

        this.view = view

        // Only text followed by 100 ms without newer input reaches the model, so typing "abc"
        // quickly sends one query, not three.
        disposables.add(
            view.query()
                .subscribeOn(Schedulers.io())
                .debounce(100L, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<String> {
                    model.query(it)
                })
        )

        // An empty query cancels the running search
        disposables.add(
            view.query()
                .filter(Predicate<String> { it.isEmpty() })
                .subscribe(Consumer<String> {
                    model.cancelQuery()
                })
        )

        // Skips states equal to the last one delivered, then renders on the main thread.
        disposables.add(
            model.queryData()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer<SessionsState> { onSessionsUpdated(it) })
        )
    }

    override fun detach() {
        // Clearing the view first makes later callbacks through view? no-ops; cancelQuery then
        // stops the model's search, which these disposables do not hold.
        view = null
        disposables.clear()
        model.cancelQuery()
    }

    override fun onCloseClicked() {

        view?.hideKeyboard()
        router.closeScreen()
    }

    override fun onSessionClicked(session: SessionItem) {

        view?.hideKeyboard()
        router.openSession(session)
    }

    override fun onAdvertisementClicked(advertisement: AdvertItem) {

        // Other tap actions are ignored.
        if (advertisement.actionOnTap == Advertisement.ActionOnTap.OPEN_URL) {
            router.openAdvertisement(advertisement)
        }
    }

    override fun onFavoriteClicked(session: SessionItem, favorite: Boolean) {
        // Subscribing starts the change; no handlers are attached, so its outcome is not observed
        // here.
        model.setFavorite(session, favorite).subscribe()
    }

    private fun onSessionsUpdated(data: SessionsState) {

        view?.apply {

            renderResults(data)

            // An empty list is still rendered before the empty layout is shown.
            if (data.items.isEmpty()) {
                showEmptyState()
            } else {
                showResultsState()
            }
        }
    }
}
