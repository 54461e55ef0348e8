/*
 * Declares only interfaces for the meetings list screen. The Presenter takes a View through
 * attachView and detachView, the View receives MapLayout results through setMeetings along with
 * show and hide calls, and the Model supplies data as RxJava streams.
 */
package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.ui.meetings.list.MapNavigator.ListItem.MeetingItem as MeetingFilter
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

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

        fun showList()

        fun hideList()

        fun showEmpty()

        fun hideEmpty()

        fun showRetry()

        fun hideAll()

        fun setMeetings(meetings: MapLayout)
    }

    interface Model {

        /**
         * Single and Completable results are one-shot, while meetings returns an Observable that
         * can emit more than once.
         */
        fun shouldShowAlert(): Single<Boolean>

        fun authorized(): Single<Boolean>

        fun meetings(): Observable<MapLayout>

        fun setTimeAlertShown(): Completable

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
