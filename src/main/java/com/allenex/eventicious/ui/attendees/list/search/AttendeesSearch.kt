/*
 * Declares the contracts of the attendee search screen: a passive view, a router for navigation, a
 * model that queries and updates attendees, and a presenter that turns typed text into model
 * queries and view updates. The type enum selects how the model scopes a search.
 */
package com.allenex.eventicious.ui.attendees.list.search

import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.db.EventDatabase2.AttendeeDao.AttendeeProfile
import io.reactivex.Completable
import io.reactivex.Observable

interface AttendeesSearch {
    /**
     * Chosen per screen; SearchModel and SearchScreen map each value to a search scope and a
     * details tab.
     */
    enum class Type {
        SPEAKER,

        ATTENDEE,

        CHAT_ATTENDEE,

        MEETING_ATTENDEE
    }

    interface SearchView {
        fun setAdapter(adapter: RecyclerView.Adapter<*>?)

        fun setClearVisible(visible: Boolean)

        fun setPlaceholderVisibility(visible: Boolean)

        fun setPlaceholderText(id: Int)

        fun showKeyboard()

        fun setText(text: String)

        fun hideKeyboard()

        fun showEmptyState()
    }

    interface Router {
        fun openAttendee(item: AttendeeProfile)

        fun goBack()
    }

    interface Model {
        fun search(tokens: Collection<String>): Observable<Iterator<AttendeeProfile>>

        fun setFavorite(item: AttendeeProfile, add: Boolean): Completable

        fun trackOpened()

        fun trackFavorite(item: AttendeeProfile, add: Boolean)
    }

    interface Presenter {
        fun subscribe()

        fun unsubscribe()

        fun attachView(view: SearchView)

        fun detachView()

        fun onTextChanged(text: String)

        fun onOpened()

        fun clearText()

        fun onBack()
    }
}
