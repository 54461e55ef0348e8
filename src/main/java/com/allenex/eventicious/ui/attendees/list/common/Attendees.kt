/*
 * Declares the contract of the attendee list screen. It has four parts: a view, a presenter that
 * drives the view, a model that supplies attendee data, favorite updates and an alert flag, and a
 * router for navigation. Mode tells the presenter whether the list comes from everyone or from
 * favorites, and the presenter passes this to analytics as the source name.
 */
package com.allenex.eventicious.ui.attendees.list.common

import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.ui.common.view.PlaceholderView
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface Attendees {

    enum class Mode {
        DEFAULT,
        FAVORITES
    }

    interface AttendeesView {

        fun setAdapter(adapter: RecyclerView.Adapter<*>?)

        fun setPlaceholder(placeholder: PlaceholderView.Builder)

        fun showEmptyState()

        fun showList()

        fun hidePlaceholder()

        fun showAlert()
    }

    interface AttendeesPresenter {

        val title: String

        fun attachView(view: AttendeesView)

        fun detachView()

        fun bindAdapter()

        fun observeAlerts()

        fun onIntervalsClicked()
    }

    interface AttendeesModel {

        val title: String

        /**
         * Emits a new iterator whenever the data changes; the adapter requires it to be a
         * java.sql.Wrapper around a Cursor.
         */
        fun observeAttendees(): Observable<Iterator<EventDatabase2.AttendeeDao.AttendeeProfile>>

        fun observeNameIndex(): Observable<String>

        fun updateFavorite(attendee: EventDatabase2.AttendeeDao.AttendeeProfile, favorite: Boolean): Completable

        /**
         * Read once per observeAlerts call; when true, the presenter shows the alert and then
         * calls acknowledgeAlert.
         */
        fun observeShouldShowAlert(): Single<Boolean>

        fun acknowledgeAlert(): Completable

        val analytics: Tracker
    }

    interface AttendeesRouter {

        fun openAttendeeDetails(attendee: EventDatabase2.AttendeeDao.AttendeeProfile)

        fun openIntervals(meetingId: Long)
    }
}
