package com.allenex.eventicious.ui.sessions.list

import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import io.reactivex.a
import io.reactivex.n

/**
 * Contract that ties the sessions list view, its presenter and its data source together.
 */
interface SessionsContract {
    interface SessionsInteractor {
        fun getTitle(): String
        fun observeTitle(): n<String>
        fun getSessions(): n<SessionsState>
        fun setFavorite(session: SessionItem, result: Boolean): a
    }

    interface SessionsPresenter {
        fun attachView(view: SessionsView)
        /**
         * Unlike attachView, detaching returns a String to the caller.
         */
        fun detachView(): String
        fun refresh()
        fun selectTag(tag: AdvertItem)
        fun selectSession(session: SessionItem)
        fun setSessionFavorite(session: SessionItem, result: Boolean)
    }

    interface SessionsView {
        fun setTitle(title: String)
        fun showSessions(sessions: SessionsState)
        fun showList()
        fun showPlaceholder()
        fun hideProgress()
    }
}
