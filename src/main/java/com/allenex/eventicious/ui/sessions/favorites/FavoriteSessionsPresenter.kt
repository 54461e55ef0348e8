/*
 * Connects the favorites model to a view. Attach subscribes to the model's stream on the IO
 * scheduler and delivers each snapshot on the main thread, where the view is cleared and refilled.
 * Detach drops the view and cancels that subscription. Favorite toggles and session opening are
 * passed straight to the model and router.
 */
package com.allenex.eventicious.ui.sessions.favorites

import com.allenex.eventicious.ui.sessions.common.SessionsRouter
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions

class FavoriteSessionsPresenter(private val model: FavoritesContract.Model,
                                private val router: SessionsRouter) : FavoritesContract.Presenter {

    private var view: FavoritesContract.View2? = null
    private val disposable = CompositeDisposable()

    override fun attach(view: FavoritesContract.View2) {
        this.view = view

        model.favoriteItems()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FavoritesConsumer(view))
            .also { disposable.add(it) }
    }

    override fun detach() {
        view = null
        // clear() rather than dispose() keeps the container usable for a later attach.
        disposable.clear()
    }

    override fun openSession(session: SessionItem) = router.openSession(session)

    override fun setFavorite(session: SessionItem, favorite: Boolean) {
        // This subscription is not added to the disposable, so it runs to the end even after
        // detach; errors go to an empty consumer.
        model.setFavorite(session, favorite).subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer())
    }

    override fun updateState(favorites: FavoriteSessionsData) {
        view?.apply {
            if (favorites.items.isNotEmpty()) {
                showContent()
            } else {
                showEmpty()
            }
        }
    }

    class FavoritesConsumer(private val view: FavoritesContract.View2) : Consumer<FavoriteSessionsData> {
        override fun accept(favorites: FavoriteSessionsData) {
            view.apply {
                clear()
                showFavorites(favorites)
            }
        }
    }

}
