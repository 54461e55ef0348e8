/*
 * Declares the contract between the interval screen's model, presenter, view and router, together
 * with the data they pass between them.
 */
package com.allenex.eventicious.ui.meetings.interval

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface IntervalSelection {

    /**
     * Items are the day's time points in order, starting with the day's start; null selection
     * bounds mean a new range is being added rather than an existing one edited.
     */
    data class Interval(
        val items: List<Date>,
        val selectedStart: Date?,
        val selectedEnd: Date?
    )

    /**
     * Emitted by the model as loading begins, succeeds or fails, and mapped by the presenter to
     * the loading, content and error views.
     */
    enum class State {

        SUCCESS,

        LOADING,

        ERROR
    }

    interface IntervalModel {

        fun interval(): Single<Interval>

        fun state(): Observable<State>

        fun save(selectedStart: Date, selectedEnd: Date): Completable

        fun remove(): Completable

        fun trackOpened()

        fun trackClosed()
    }

    interface IntervalPresenter {
        fun attachView(view: IntervalView)

        fun detachView()

        fun save(selectedStart: Date, selectedEnd: Date)

        fun remove()

        fun onIntervalChanged(selectedStart: Date, selectedEnd: Date)

        fun retry()
    }

    interface IntervalView {
        fun showContent()

        fun showInterval(items: List<Date>, selectedStart: Date, selectedEnd: Date)

        fun showLoading()

        fun showError()

        fun showRangeSelected()

        fun showRangeCleared()

        fun setDay(day: Date)

        fun setInterval(items: List<Date>)

        fun setSaveButtonEnabled(isEnabled: Boolean)
    }

    interface IntervalRouter {
        fun close()
    }
}
