/*
 * Presents the intervals settings screen. attach() stores the view and subscribes to the model's
 * state, day and interval streams, working on an io thread and delivering results on the main
 * thread, then binds and loads. User actions go to the model and router, and a save navigates back
 * only on success. detach() clears the model and every subscription before dropping the view.
 */
package com.allenex.eventicious.ui.meetings.intervals

import com.allenex.eventicious.logging.Logger2
import com.minyushov.adapter.ModularItem
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class IntervalsPresenter(
    private val model: IntervalsSettings.Model,
    private val router: IntervalsSettings.Router
) : IntervalsSettings.Presenter {

    /**
     * Null between detach() and the next attach(). The calls in the state, day, confirm and back
     * handlers go through ?. so they do nothing while no view is attached.
     */
    private var view: IntervalsSettings.View? = null

    /**
     * Holds the stream subscriptions and any pending save. clear() disposes them but keeps the
     * container usable for a later attach().
     */
    private val disposables = CompositeDisposable()

    override fun attach(view: IntervalsSettings.View) {
        this.view = view

        // Each stream is subscribed before bind() and loadInitialData() run, so the first emissions they
        // trigger reach the view; distinctUntilChanged skips re-rendering an identical value.
        disposables.add(
            model.getState()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onStateUpdated)
        )

        disposables.add(
            model.getDays()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(::onDaysUpdated)
        )

        // The bound reference captures the view passed to attach() rather than reading the field.
        disposables.add(
            model.getIntervals()
                .distinctUntilChanged()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(view::setIntervalsContent)
        )

        // bind() precedes loadInitialData(); onResume() later loads alone, so bind() runs once
        // per attach.
        model.bind()
        model.loadInitialData()
    }

    override fun detach() {
        model.clear()
        disposables.clear()
        view = null
    }

    override fun selectDay(dayItem: IntervalsSettings.ListItem.Day) {
        model.trackNotesOpened()
        model.selectDay(dayItem)
    }

    override fun openInterval(intervalItem: IntervalsSettings.ListItem.Interval) {
        model.trackMapOpened()
        // Passes the selected day's id with the tapped interval's start and end, so the opened key
        // carries that range.
        router.openIntervalForSelection(model.getSelectedDayId(), intervalItem.start, intervalItem.end)
    }

    override fun addInterval() {
        model.trackFeedOpened()
        router.openInterval(model.getSelectedDayId())
    }

    override fun confirm() {
        model.trackNetworkingOpened()
        // When little time is left the view asks first; otherwise save() runs and navigation
        // waits for it to succeed.
        if (model.isMostlyBooked()) {
            view?.close()
        } else {
            save()
        }
    }

    override fun retrySave() = save()

    override fun onResume() {
        model.loadInitialData()
    }

    /**
     * The router goes back only when saveIntervals() completes. An error is only logged, so the
     * screen stays open.
     */
    private fun save() {
        disposables.add(model.saveIntervals()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ router.goBack() }, { Logger2.error("IntervalsSettings", "Unable to save intervals", it) }))
    }

    override fun back() {
        // With unsaved changes, the view shows a confirmation. Otherwise the router leaves at
        // once.
        if (model.hasChanges()) {
            view?.showConfirmation()
        } else {
            router.goBack()
        }
    }

    override fun close() {
        router.goBack()
    }

    private fun onStateUpdated(state: IntervalsSettings.State) {
        // Loading and Content hide both the other states and the error. Error only swaps loading
        // for the error. The two Empty states call hideStates but not hideError.
        when (state) {
            IntervalsSettings.State.Loading -> {
                view?.hideStates()
                view?.hideError()
                view?.showLoading()
            }
            is IntervalsSettings.State.Error -> {
                view?.hideLoading()
                view?.showError()
            }
            IntervalsSettings.State.Content -> {
                view?.hideStates()
                view?.hideError()
                view?.showContent()
            }
            IntervalsSettings.State.Empty.NoDays -> {
                view?.hideStates()
                view?.showNoDays()
            }
            IntervalsSettings.State.Empty.NoIntervals -> {
                view?.hideStates()
                view?.showNoIntervals()
            }
        }
    }

    /**
     * For example, [Day(unselected), Day(selected)] scrolls to 1. When no Day is selected,
     * indexOfFirst gives -1 and takeIf skips the scroll; non-Day items never match.
     */
    private fun onDaysUpdated(days: List<ModularItem>) {
        view?.setDays(days)

        // Scroll to the selected day, if there is one
        days.indexOfFirst { (it as? IntervalsSettings.ListItem.Day)?.isSelected ?: false }
            .takeIf { it >= 0 }
            ?.let { view?.scrollToPosition(it) }
    }
}
