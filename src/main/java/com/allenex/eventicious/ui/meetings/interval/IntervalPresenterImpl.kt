/*
 * Connects the interval view to the model. On attach it follows the model's loading state and
 * loads the day's time points, then renders either an empty range or the preselected one. Model
 * work runs on the io scheduler and results arrive on the main thread. Every subscription goes
 * into one CompositeDisposable that detachView clears.
 */
package com.allenex.eventicious.ui.meetings.interval

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.util.Date

class IntervalPresenterImpl(
    private val model: IntervalSelection.IntervalModel,
    private val router: IntervalSelection.IntervalRouter
) : IntervalSelection.IntervalPresenter {

    private val disposables = CompositeDisposable()

    private var view: IntervalSelection.IntervalView? = null

    override fun attachView(view: IntervalSelection.IntervalView) {
        this.view = view

        // This is subscribed before loading starts, so the LOADING emitted when interval() is
        // subscribed reaches the view.
        model.state()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { handleState(it) }
            .also { disposables.add(it) }

        loadInterval()
    }

    override fun detachView() {
        // Clearing also disposes pending save or remove calls, so their completion no longer
        // reaches the router after detach.
        disposables.clear()
        view = null
    }

    override fun save(selectedStart: Date, selectedEnd: Date) {
        model.trackOpened()

        model.save(selectedStart, selectedEnd)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { router.close() }
            .also { disposables.add(it) }
    }

    override fun remove() {
        model.trackClosed()

        model.remove()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { router.close() }
            .also { disposables.add(it) }
    }

    override fun onIntervalChanged(selectedStart: Date, selectedEnd: Date) {
        // A zero-length range cannot be saved.
        if (selectedStart.time == selectedEnd.time) {
            view?.setSaveButtonEnabled(false)
        } else {
            view?.setSaveButtonEnabled(true)
        }
    }

    override fun retry() {
        loadInterval()
    }

    private fun loadInterval() {
        model.interval()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ render(it) }, { it.printStackTrace() })
            .also { disposables.add(it) }
    }

    private fun handleState(state: IntervalSelection.State) {
        when (state) {
            IntervalSelection.State.SUCCESS -> view?.showContent()

            IntervalSelection.State.LOADING -> view?.showLoading()

            IntervalSelection.State.ERROR -> view?.showError()
        }
    }

    private fun render(interval: IntervalSelection.Interval) {
        if (interval.items.isEmpty()) {
            return
        }

        // The first time point is the day's start and serves as the day shown.
        view?.setDay(interval.items[0])
        if (interval.selectedStart == null || interval.selectedEnd == null) {
            view?.setInterval(interval.items)
            view?.showRangeCleared()
        } else {
            view?.showInterval(interval.items, interval.selectedStart, interval.selectedEnd)
            view?.showRangeSelected()
        }
    }
}
