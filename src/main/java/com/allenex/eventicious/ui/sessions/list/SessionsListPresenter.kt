/*
 * Connects the sessions screen to its interactor. While a view is attached, it streams session
 * data and the title onto the main thread, and it forwards taps and favorite toggles to the router
 * or the interactor. attachView and detachView must be called in pairs, because every subscription
 * made on attach is held in one composite and cleared on detach.
 */
package com.allenex.eventicious.ui.sessions.list

import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.SessionsRouter
import com.allenex.eventicious.ui.sessions.list.SessionsContract.SessionsInteractor
import com.allenex.eventicious.ui.sessions.list.SessionsContract.SessionsPresenter
import com.allenex.eventicious.ui.sessions.list.SessionsContract.SessionsView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class SessionsListPresenter(
        private val model: SessionsInteractor,
        private val router: SessionsRouter
) : SessionsPresenter {

    private val disposables = CompositeDisposable()
    private var view: SessionsView? = null
    override val screenName = model.screenName

    override fun attachView(view: SessionsView) {
        this.view = view
        // Equal SessionsData emissions in a row are dropped, so the list is rebuilt only when the
        // data changes.
        model.sessions()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onSessionsUpdated)
                .let { disposables.add(it) }
        model.title()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { view.setTitle(it) }
                .let { disposables.add(it) }
    }

    override fun detachView() {
        view = null
        // clear() disposes the subscriptions but keeps the composite usable, so a later attachView
        // can subscribe again.
        disposables.clear()
    }

    override fun selectSession(sessionItem: SessionItem) {
        router.openSession(sessionItem)
    }

    override fun selectTag(advertisement: AdvertItem) {
        // Only adverts whose tap action is OPEN_URL navigate. Other actions are ignored.
        if (advertisement.actionOnTap == Advertisement.ActionOnTap.OPEN_URL) {
            router.openAdvertisement(advertisement)
        }
    }

    override fun setSessionFavorite(session: SessionItem, favorite: Boolean) {
        model.setFavorite(session, favorite).subscribe()
    }

    private fun onSessionsUpdated(sessions: SessionsData) {
        // Does nothing if the view was detached before the emission was delivered.
        view?.apply {
            hideProgress()
            showSessions(sessions)
            if (sessions.items.isEmpty()) {
                showList()
            } else {
                showPlaceholder()
            }
        }
    }

}
