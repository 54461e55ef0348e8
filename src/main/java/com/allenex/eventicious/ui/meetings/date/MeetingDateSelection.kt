/*
 * Declares the contract for the meeting date-selection screen: view, presenter, model and screen
 * interfaces, plus the value types passed between them. Callbacks from the view, such as selecting
 * a day or time, toggling unavailable dates, saving or retrying, reach the presenter. The model
 * exposes RxJava streams for load state, attendee, days, time slots, status, avatar and the
 * unavailable-dates mode, plus a Completable for saving. The view interface only shows, hides or
 * sets what those streams carry.
 */
package com.allenex.eventicious.ui.meetings.date

import io.reactivex.Completable
import io.reactivex.Observable

import java.util.Date

interface MeetingDateSelection {

    interface DateSelectionScreen {

        fun close()

    }

    interface DateSelectionView {

        fun showContent()

        fun showStatus(status: Status)

        fun showName(name: String?)

        fun showUnavailableDates(unavailableDates: UnavailableDates)

        fun showLoading()

        fun hideLoading()

        fun enableSaveButton()

        fun disableSaveButton()

        fun showToolbar()

        fun hideStatus()

        fun hideContent()

        fun clearAvatar()

        fun hideUnavailableDates()

        fun showLoadingError()

        fun hideLoadingError()

        fun showPlaceholder()

        fun setDays(days: List<SelectableDay>)

        fun setName(name: String)

        fun setTime(timeSlots: List<TimeSlot>)

    }

    interface DateSelectionPresenter {

        /**
         * Pairs with attachView; view callbacks are only meaningful between the two calls.
         */
        fun detachView()

        fun onDaySelected(day: SelectableDay)

        fun onTimeSelected(time: TimeSlot)

        fun attachView(view: MeetingDateSelection.DateSelectionView)

        fun onUnavailableToggleClicked()

        fun onSaveClicked()

        fun onRetry()

    }

    interface DateSelectionModel {

        fun load()

        fun selectDay(day: SelectableDay)

        fun selectTime(time: TimeSlot)

        /**
         * Ends the model's work; it is kept separate from close, which concerns leaving the
         * screen.
         */
        fun dispose()

        /**
         * Emits one of SUCCESS, LOADING, ERROR or EMPTY as loading progresses.
         */
        fun observeState(): Observable<State>

        fun observeAttendees(): Observable<Attendee>

        fun observeDays(): Observable<List<SelectableDay>>

        fun observeTimes(): Observable<List<TimeSlot>>

        fun observeStatus(): Observable<Status>

        fun observeAvatar(): Observable<AvatarState>

        fun observeUnavailableDates(): Observable<UnavailableDates>

        fun toggleUnavailableDates()

        /**
         * Signals when saving the selected slot completes.
         */
        fun observeSave(): Completable

        fun close()

    }

    /**
     * Visible holds a nullable avatar, so a visible avatar state does not guarantee an image
     * string is present.
     */
    sealed class AvatarState {

        object Hidden : AvatarState()

        data class Visible(
            val avatar: String?
        ) : AvatarState()

    }

    /**
     * Each slot carries its own Status and selection flag, so a list of slots fully describes one
     * day's time grid.
     */
    data class TimeSlot(
        val time: Date,
        val status: Status,
        val isSelected: Boolean
    )

    data class SelectableDay(
        val day: Date,
        val isSelected: Boolean
    )

    /**
     * Three modes for the unavailable-dates display, switched through toggleUnavailableDates on
     * the model.
     */
    enum class UnavailableDates {

        ALWAYS_VISIBLE,

        VISIBLE,

        HIDDEN

    }

    /**
     * Separates free slots from slots blocked or already booked, and records whether the user or
     * the attendee caused it.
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

    enum class State {

        SUCCESS,

        LOADING,

        ERROR,

        EMPTY

    }

}
