/*
 * Pager presenter that fills the schedule pager with two fixed pages once a view attaches: the
 * schedule of the component and the event's favourite sessions. The page list is built inside a
 * Single and delivered on the main thread to onTabsUpdated. The subscription is held in a
 * CompositeDisposable until detach clears it.
 */
package com.allenex.eventicious.ui.sessions.pager

import android.content.Context
import com.allenex.eventicious.ui.sessions.favorites.FavoriteSessionsPage
import com.allenex.eventicious.ui.sessions.schedule.SchedulePage
import com.allenex.eventicious.ui.tabs.PagerContract
import com.allenex.eventicious.ui.tabs.TabPagerPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.Callable

class SchedulePagerPresenter(context: Context,
                             model: PagerContract.Model,
                             router: PagerContract.Router) : TabPagerPresenter(context, model, router) {

    private val disposables = CompositeDisposable()

    override fun attach(view: PagerContract.PagerContractView) =
            super.attach(view).also {
                // fromCallable builds the list at subscription time. Without subscribeOn it runs
                // on the calling thread, and only delivery of the result moves to the main thread.
                val disposable = Single.fromCallable(Callable {
                    listOf(
                            SchedulePage(model.id, model.componentId),
                            FavoriteSessionsPage(model.id)
                    )
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(this::onTabsUpdated)

                disposables.add(disposable)
            }

    override fun detach() {
        super.detach()
        // clear disposes the pending subscription but leaves the container usable, so a later
        // attach can add to it again.
        disposables.clear()
    }
}
