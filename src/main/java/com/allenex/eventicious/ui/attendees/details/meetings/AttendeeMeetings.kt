/*
 * Declares the types and interfaces for an attendee's meetings section. The state is either empty
 * or describes one meeting with its status, subject, time and location. Separate interfaces cover
 * meeting actions, the state and lifecycle inputs, the view updates and the navigation calls.
 */
package com.allenex.eventicious.ui.attendees.details.meetings

import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.ui.meetings.details.MeetingDetails
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface AttendeeMeetings {
    sealed class MeetingsState {
        object EmptyState : MeetingsState()
        /**
         * Holds one meeting. Subject, time and location may each be null, and timeSuggested is a
         * flag kept apart from the time value.
         */
        data class NonEmptyState(
                val id: Long,
                val attendeeId: Long,
                val status: Meeting.Status,
                val subject: String?,
                val time: Date?,
                val timeSuggested: Boolean,
                val location: MeetingLink?
        ) : MeetingsState() {
            /**
             * Prints the label NonEmpty instead of the class name and lists every field.
             */
            override fun toString(): String {
                return "NonEmpty(id=$id, attendeeId=$attendeeId, status=$status, subject=$subject, time=$time, timeSuggested=$timeSuggested, location=$location)"
            }
        }
    }

    data class MeetingLink(
            val id: Long?,
            val title: String,
            val tableName: String?
    ) {
        /**
         * For example, title "Hall A" with tableName "12" gives "Hall A, 12". A null tableName
         * gives just "Hall A", with no trailing comma.
         */
        val displayName: String get() = "$title${tableName?.let { ", $it" } ?: ""}"

        override fun toString(): String {
            return "Location(id=$id, title=$title, tableName=$tableName)"
        }
    }

    interface MeetingActions {
        fun openMeeting(id: Long, requesterId: Long)
        /**
         * A status change carries the meeting, requester and attendee ids together with the
         * requested action.
         */
        fun changeMeetingStatus(id: Long, requesterId: Long, attendeeId: Long, action: MeetingDetails.Action)
        fun openIntervals(id: Long, requesterId: Long)
    }

    interface MeetingsInputs {
        /**
         * observeState can emit many states over time, while observeEmpty and observeLoading each
         * yield one value.
         */
        fun observeState(): Observable<MeetingsState>
        fun observeEmpty(): Single<Boolean>
        fun observeLoading(): Single<Boolean>
        fun reload(): Completable
        fun onAttach()
        fun onDetach()
        fun onRetry()
    }

    interface MeetingsView {
        fun showTimeSuggested()
        fun hideTimeSuggested()

        fun showMeetingDetails(status: MeetingState.Status)
        fun showSubject(subject: String)
        fun showTitle(title: String)
        fun showDate(date: Date)

        fun showEmptyState()
        fun showLoading()
        fun hideLoading()
        fun showError()
        fun hideError()
        fun showAddButton()
        fun hideAddButton()
        fun hidePlace()
        fun hideEditButton()
        fun showConfirmation()
        fun hideConfirmation()
        fun showNoLocation()

        fun openLocationMap()
        fun openMeetingDetailsScreen()
        fun closeScreen()
        fun showRemoveDialog()
    }

    interface MeetingsNavigator {
        fun attachView(view: MeetingsView)
        fun openEventList()

        fun openLocationPicker()
        fun openAddMeeting()
        fun openEditMeeting()
        fun openConfirmation()
        fun openMeetingScreen()
        fun openLocation()
        fun openTimeSelection()

        fun goBack()
    }
}
