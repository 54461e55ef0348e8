/*
 * Declares the contract of the meeting intervals settings screen: list item kinds, screen states,
 * day statuses and the Model, View, Router and Presenter roles. The presenter takes user events
 * and asks the model for state and list streams as Observables. It saves through a Completable,
 * renders via View and navigates via Router.
 */
package com.allenex.eventicious.ui.meetings.intervals

import com.allenex.eventicious.ui.common.Dismissible
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import java.util.Date

interface IntervalsSettings {

    sealed class ListItem : ModularItem {

        object Placeholder : ListItem()

        data class Hint(val status: Status) : ListItem()

        data class Header(val status: Status) : ListItem()

        /**
         * A day can be dismissed only while selected.
         */
        data class Day(val id: Long,
                       val date: Date,
                       val status: Status,
                       val isSelected: Boolean) : ListItem(), Dismissible {

            /**
             * Derived on each read from isSelected, so no separate dismiss flag is stored.
             */
            override val isDismissible get() = isSelected
        }

        /**
         * Links to its day through dayId rather than holding the Day item.
         */
        data class Interval(val dayId: Long, val start: Date, val end: Date) : ListItem()
    }

    /**
     * Error splits into NoDays and Save so the screen can tell a failed load from a failed save.
     */
    sealed class State {

        sealed class Error : State() {

            object NoDays : Error()

            object Save : Error()
        }

        object Content : State()

        object Loading : State()

        sealed class Empty : State() {

            object NoDays : Empty()

            object NoIntervals : Empty()
        }
    }

    enum class Status {
        EMPTY,
        FULL,
        DEFAULT_FULL,
        CUSTOM
    }

    interface Model {

        fun getState(): Observable<State>

        /**
         * Emits ModularItem lists so different ListItem kinds can share one adapter list.
         */
        fun getDays(): Observable<List<ModularItem>>

        fun getIntervals(): Observable<List<ModularItem>>

        fun getSelectedDayId(): Long

        fun isMostlyBooked(): Boolean

        fun hasChanges(): Boolean

        fun saveIntervals(): Completable

        /**
         * Paired with clear; bind and clear appear as a start and stop pair in this contract.
         */
        fun bind()

        fun clear()

        fun loadInitialData()

        fun selectDay(day: ListItem.Day)

        fun trackMapOpened()

        fun trackFeedOpened()

        fun trackNotesOpened()

        fun trackNetworkingOpened()
    }

    interface View {

        fun setDays(days: List<ModularItem>)

        fun setIntervalsContent(items: List<ModularItem>)

        fun showLoading()

        fun hideLoading()

        fun hideStates()

        fun showError()

        fun hideError()

        fun showNoDays()

        fun showNoIntervals()

        fun showConfirmation()

        fun showContent()

        fun close()

        fun scrollToPosition(position: Int)
    }

    interface Router {

        fun goBack()

        fun openInterval(dayId: Long)

        /**
         * Like openInterval, but also passes a range to preselect.
         */
        fun openIntervalForSelection(dayId: Long, selectedStart: Date, selectedEnd: Date)
    }

    interface Presenter {

        fun attach(view: View)

        fun detach()

        fun retrySave()

        fun confirm()

        fun close()

        fun addInterval()

        fun onResume()

        fun back()

        fun selectDay(dayItem: ListItem.Day)

        fun openInterval(intervalItem: ListItem.Interval)
    }
}
