/*
 * Declares the four roles of the schedule search screen. The view supplies query text and renders
 * states, and the presenter reacts to view events. The model runs searches and favorite changes,
 * and the router navigates away.
 */
package com.allenex.eventicious.ui.sessions.search

import com.allenex.eventicious.ui.sessions.common.data.AdvertItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.list.SessionsState

import io.reactivex.Completable
import io.reactivex.Observable

interface SearchContract {

    interface View {

        fun query(): Observable<String>

        fun renderResults(state: SessionsState)

        fun showEmptyState()

        fun showResultsState()

        fun hideKeyboard()
    }

    interface Presenter {

        fun attach(view: SearchContract.View)

        fun detach()

        fun onAdvertisementClicked(advertisement: AdvertItem)

        fun onSessionClicked(session: SessionItem)

        fun onFavoriteClicked(session: SessionItem, favorite: Boolean)

        fun onCloseClicked()
    }

    interface Model {

        fun queryData(): Observable<SessionsState>

        /**
         * Returns nothing; results arrive asynchronously through queryData.
         */
        fun query(query: String)

        /**
         * Stops the running search without publishing a new state.
         */
        fun cancelQuery()

        fun setFavorite(session: SessionItem, favorite: Boolean): Completable
    }

    interface Router {

        fun closeScreen()

        fun openSession(session: SessionItem)

        fun openAdvertisement(advertisement: AdvertItem)
    }
}
