package com.allenex.eventicious.ui.meetings.intervals

import com.allenex.eventicious.ui.common.Dismissible
import com.minyushov.adapter.g
import io.reactivex.n
import java.util.Date

interface IntervalsSettings {

    sealed class ListItem : g {

        object Placeholder : ListItem()

        data class Hint(val status: Status) : ListItem()

        data class Header(val status: Status) : ListItem()

        /**
         * A day can be dismissed only while selected; isSelected stays private, and outside code
         * sees it only through isDismissible.
         */
        data class Day(val id: Long,
                       val date: Date,
                       val status: Status,
                       private val isSelected: Boolean) : ListItem(), Dismissible {

            override val isDismissible get() = isSelected
        }

        /**
         * dayId ties an interval row to the Day with the matching id.
         */
        data class Interval(val dayId: Long, val start: Date, val end: Date) : ListItem()
    }

    /**
     * Failure splits into Retry and Dismissed so the screen can tell an error the user may retry
     * from one the user closed.
     */
    sealed class Outcome {

        sealed class Failure : Outcome() {

            object Retry : Failure()

            object Dismissed : Failure()
        }

        object Saved : Outcome()

        object Removed : Outcome()

        object Canceled : Outcome()
    }

    enum class Status {
        EMPTY,
        FULL,
        DEFAULT_FULL,
        CUSTOM
    }

    /**
     * days and intervals emit whole lists for the adapter, and each emission replaces the previous
     * list.
     */
    interface Model {

        val outcomes: n<Outcome>

        val days: n<List<g>>

        val intervals: n<List<g>>

        fun getChildrenCount(): Long

        fun areIntervalsAvailable(): Boolean

        fun isChanged(): Boolean

        fun makeListener(): io.reactivex.a_2

        fun bind()

        fun unbind()

        fun retry()

        fun selectDay(day: ListItem.Day)

        fun dismissDay()

        fun save()

        fun remove()

        fun cancel()
    }

    interface IntervalsSettingsView {

        fun setDays(days: List<g>)

        fun setIntervalsContent(items: List<g>)

        fun showLoading()

        fun hideRemoveAction()

        fun showSaveAction()

        fun showError()

        fun showSaving()

        fun hideSaving()

        fun hideSaveAction()

        fun showRemoveAction()

        fun showContent()

        fun close()

        fun showMessage(value: Int)
    }

    interface IntervalsSettingsRouter {

        fun close()

        fun addInterval(id: Long)

        fun editInterval(id: Long, start: Date, end: Date)
    }

    /**
     * The presenter turns user actions into Model calls; attachView and detachView bound the
     * period when it may update the view.
     */
    interface IntervalsSettingsPresenter {

        fun attachView(view: IntervalsSettingsView)

        fun detachView()

        fun onRetryClicked()

        fun onSaveClicked()

        fun onRemoveClicked()

        fun onAddIntervalClicked()

        fun onResetClicked()

        fun onBackPressed()

        fun onDayClicked(day: ListItem.Day)

        fun onIntervalClicked(interval: ListItem.Interval)
    }
}
