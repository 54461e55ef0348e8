package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.ui.meetings.list.MeetingsList.Item.MeetingFilter
import io.reactivex.a_2
import io.reactivex.n
import io.reactivex.u

interface MeetingsContract {

    interface Presenter {

        fun onStart()

        fun onStop()

        fun refresh()

        fun attachView(view: View)

        fun detachView()

        fun load()

        fun applyFilter(filter: MeetingFilter)
    }

    interface View {

        fun showLoading()

        fun showEmpty()

        fun showContent()

        fun showError()

        fun showRetry()

        fun hideAll()

        fun setMeetings(meetings: MeetingsData)
    }

    /**
     * Connection and authorization come as streams of values, meetings through getMeetings, and
     * refresh as a separate operation.
     */
    interface Model {

        fun observeConnected(): u<Boolean>

        fun observeAuthorized(): u<Boolean>

        fun getMeetings(): n<MeetingsData>

        /**
         * Returns an operation that completes when the refresh ends; the meetings themselves
         * arrive through getMeetings.
         */
        fun refresh(): a_2

        fun onResume()

        fun onPause()
    }

    interface Navigator {

        /**
         * Opens the meeting with the given id.
         */
        fun openMeeting(id: Long)

        /**
         * Opens the calendar of an attendee for the given meeting.
         */
        fun openAttendeeCalendar(meetingId: Long, attendeeId: Long, attendeeName: String)

        /**
         * Navigates back.
         */
        fun navigateBack()
    }
}
