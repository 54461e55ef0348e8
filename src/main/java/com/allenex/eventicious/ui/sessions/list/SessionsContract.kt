/*
 * This is the contract for the session list screen. The interactor supplies title and
 * session-state streams and stores favourite changes. The presenter takes a view through
 * attachView, releases it through detachView, and routes tag, session and favourite actions. The
 * view renders the title and the state and switches between the list, the placeholder and the
 * progress bar.
 */
package com.allenex.eventicious.ui.sessions.list

import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import io.reactivex.Completable
import io.reactivex.Observable

interface SessionsContract {
    interface SessionsInteractor {
        val screenName: String
        fun title(): Observable<String>
        fun sessions(): Observable<SessionsState>
        fun setFavorite(session: SessionItem, result: Boolean): Completable
    }

    interface SessionsPresenter {
        val screenName: String
        fun attachView(view: SessionsView)
        fun detachView()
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
