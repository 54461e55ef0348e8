/*
 * Groups the presenter, view and model interfaces for the favorites screen: the presenter attaches
 * to a View2 and reacts to user actions, and the model streams FavoriteSessionsData snapshots and
 * performs favorite changes as a Completable.
 */
package com.allenex.eventicious.ui.sessions.favorites

import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import io.reactivex.Completable
import io.reactivex.Observable

interface FavoritesContract {

    interface Presenter {
        fun attach(view: FavoritesContract.View2)

        fun detach()

        fun openSession(session: SessionItem)

        fun setFavorite(session: SessionItem, favorite: Boolean)

        fun updateState(favorites: FavoriteSessionsData)
    }

    interface View2 {
        fun showFavorites(favoriteItems: FavoriteSessionsData)

        fun showEmpty()

        fun showContent()

        fun clear()
    }

    interface Model {
        fun favoriteItems(): Observable<FavoriteSessionsData>

        fun setFavorite(session: SessionItem, favorite: Boolean): Completable
    }
}
