/*
 * Connects a schedule model to a view: setView subscribes to the model's loading, empty, days,
 * halls and state streams and pushes each change to the view on the main thread. Taps go straight
 * to the model (day and hall picks, stars) or to the router (sessions, adverts, search). Replacing
 * or clearing the view drops all subscriptions first, so only one view is ever fed.
 */
package com.allenex.eventicious.ui.sessions.schedule

import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.logging.Logger2
import com.allenex.eventicious.ui.sessions.common.SessionsRouter
import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * Shows the schedule model on the view while one is set, and acts on the view's taps: a day, a
 * hall, a session, a session's star, an advert.
 */
class SchedulePresenterImpl(
        private val model: ScheduleContract.SchedulePresenter,
        private val router: SessionsRouter,
        private val search: () -> Unit
) : ScheduleContract.ScheduleRouter {

    private val disposables = CompositeDisposable()
    private var view: ScheduleContract.ScheduleView? = null

    override fun setView(view: ScheduleContract.ScheduleView?) {
        // Without this, setting a second view would leave the first view's subscriptions running
        // alongside the new ones.
        disposables.clear()
        this.view = view
        if (view == null) {
            model.stop()
            return
        }
        // distinctUntilChanged on each stream keeps the view from redrawing when the model sends
        // an equal value again.
        disposables.add(model.getIsLoading()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ if (it) this.view?.showLoading() else this.view?.hideLoading() }, Functions.emptyConsumer()))
        disposables.add(model.getIsEmpty()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ empty ->
                    if (empty) {
                        this.view?.hideContent()
                        this.view?.showEmpty()
                    } else {
                        this.view?.showContent()
                    }
                }, { error ->
                    Logger2.warn(TAG, "Unable to load the schedule", error)
                    // The model's streams share one content source, so a failure there ends all of
                    // them. Only this stream reports the failure, by showing the error state.
                    this.view?.showError()
                }))
        disposables.add(model.getDays()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.setDays(it) }, Functions.emptyConsumer()))
        disposables.add(model.getLocations()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.setLocations(it) }, Functions.emptyConsumer()))
        disposables.add(model.getState()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ this.view?.setState(it) }, Functions.emptyConsumer()))
    }

    /**
     * Only adverts that open a link lead anywhere.
     */
    override fun openEvent(event: AdvertItem) {
        if (event.actionOnTap == Advertisement.ActionOnTap.OPEN_URL) {
            router.openAdvertisement(event)
        }
    }

    override fun openSession(session: SessionItem) {
        router.openSession(session)
    }

    override fun openSessionFavorite(session: SessionItem, select: Boolean) {
        // Not tied to the view: the change is stored even when the view goes away meanwhile.
        model.updateFavorite(session, select)
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    override fun openDay(item: DayItems.Item) {
        // The model stores the pick and sends new days, halls and state; the view is updated
        // through the subscriptions in setView, not here.
        model.selectDay(item.day)
    }

    override fun openLocation(location: LocationItems.Item) {
        model.selectLocation(location.serverId)
    }

    override fun openSearch() {
        search()
    }

    private companion object {
        const val TAG = "Schedule"
    }
}
