package com.allenex.eventicious.ui.meetings.date

import io.reactivex.a_2
import io.reactivex.n

import java.util.Date

/**
 * Contract for date selection. The view renders, the presenter handles user input, and the model
 * loads state and exposes it as streams.
 */
interface MeetingDateSelection {

    interface DateSelectionScreen {

        fun onViewBound()

    }

    interface DateSelectionView {

        fun showContent()

        fun showStatus(status: Status)

        fun showName(name: String)

        fun showUnavailableDates(unavailableDates: UnavailableDates)

        fun showLoading()

        fun hideLoading()

        fun enableSaveButton()

        fun disableSaveButton()

        fun showToolbar()

        fun showContent2()

        fun hideContent()

        fun showLoading2()

        fun hideLoading2()

        fun showLoadingError()

        fun hideLoadingError()

        fun showPlaceholder()

        fun setDays(days: List<Day>)

        fun setName(name: String)

        fun setTime(timeSlots: List<Time>)

    }

    interface DateSelectionPresenter {

        fun onStart()

        fun onDaySelected(day: Day)

        fun onTimeSelected(time: Time)

        fun attachView(view: MeetingDateSelection.DateSelectionView)

        fun onSaveClicked()

        fun onResume()

        fun onStop()

    }

    interface DateSelectionModel {

        fun load()

        fun selectDay(day: Day)

        fun selectTime(time: Time)

        fun clearSelection()

        fun observeState(): n<State>

        fun observeAttendees(): n<Attendee>

        fun observeDays(): n<List<Day>>

        fun observeTimes(): n<List<Time>>

        fun observeStatus(): n<Status>

        fun observeAvatar(): n<AvatarState>

        fun observeUnavailableDates(): n<UnavailableDates>

        fun save()

        /**
         * Signals when a save triggered by save() completes.
         */
        fun observeSave(): a_2

        fun close()

    }

    sealed class AvatarState {

        object Hidden : AvatarState()

        data class Visible(
            val avatar: String?
        ) : AvatarState()

    }

    data class Time(
        val time: Date,
        val status: Status,
        val isSelected: Boolean
    )

    data class Day(
        val day: Date,
        val isSelected: Boolean
    )

    /**
     * Controls how unavailable dates are shown to the user.
     */
    enum class UnavailableDates {

        ALWAYS_VISIBLE,

        VISIBLE,

        HIDDEN

    }

    /**
     * Slot availability, telling apart a slot blocked by the user, by the attendee, or by an
     * already scheduled meeting. AVAILABLE_CURRENT_MEETING covers the slot this meeting already
     * holds.
     */
    enum class Status {

        AVAILABLE,

        AVAILABLE_CURRENT_MEETING,

        UNAVAILABLE_BY_USER,

        UNAVAILABLE_BY_ATTENDEE,

        MEETING_SCHEDULED_BY_USER,

        MEETING_SCHEDULED_BY_ATTENDEE

    }

    data class Attendee(
        val name: String
    )

    /**
     * Loading state of the model, including EMPTY for a load that returned nothing.
     */
    enum class State {

        SUCCESS,

        LOADING,

        ERROR,

        EMPTY

    }

}
