/*
 * Supplies the attendees pager with two fixed tabs, all attendees and favorites, both built from
 * the model's component id, the model id and the chosen source.
 */
package com.allenex.eventicious.ui.attendees.list

import android.content.Context
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.all.AttendeesTab
import com.allenex.eventicious.ui.attendees.list.common.ComponentTab
import com.allenex.eventicious.ui.attendees.list.favorites.FavoriteAttendeesTab
import com.allenex.eventicious.ui.tabs.PagerContract
import com.allenex.eventicious.ui.tabs.TabPagerPresenter
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.Callable

/**
 * The presenter of the [AttendeesKey] screen.
 */
class AttendeesListPresenter(context: Context, model: PagerContract.Model, router: PagerContract.Router,
                             private val source: AttendeeKey.Source): TabPagerPresenter(context, model, router) {

    private val disposables = CompositeDisposable()

    override fun attach(view: PagerContract.PagerContractView) {
        super.attach(view)

        // The tab list is built on subscription, here on the attaching thread, and is delivered on
        // the main thread to onTabsUpdated through FunctionConsumer.
        disposables.add(Single.fromCallable(Callable { listOf<ComponentTab>(AttendeesTab(model.componentId, model.id, source),
                                            FavoriteAttendeesTab(model.componentId, model.id, source))
                                   })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FunctionConsumer(::onTabsUpdated)))
    }

    override fun detach() {
        super.detach()
        // Clearing after detach drops a pending tab delivery, so it never reaches a detached view.
        disposables.clear()
    }
}
