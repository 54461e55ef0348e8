/*
 * Rebuilds the map pager's tabs from map component events while attached, and stops listening on
 * detach.
 */
package com.allenex.eventicious.ui.map

import android.content.Context
import com.allenex.eventicious.services.content.MapComponentEvent
import com.allenex.eventicious.ui.map.google.GlobalMapTab
import com.allenex.eventicious.ui.map.indoor.IndoorMapTab
import com.allenex.eventicious.ui.tabs.PagerContract
import com.allenex.eventicious.ui.tabs.TabPagerPresenter
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.disposables.CompositeDisposable

class TabsPresenter(
    context: Context,
    model: PagerContract.Model,
    router: PagerContract.Router
) : TabPagerPresenter(context, model, router) {

    private val disposables = CompositeDisposable()

    override fun attach(view: PagerContract.PagerContractView) {
        super.attach(view)

        // distinctUntilChanged compares the lists through MapTab equality, so an event whose
        // settings yield the same tabs does not reach onTabsUpdated.
        val subscription = model.events()
            .ofType(MapComponentEvent::class.java)
            .map { it.createTabs() }
            .distinctUntilChanged()
            .subscribe(this::onTabsUpdated)
        disposables.add(subscription)
    }

    /**
     * Yields zero to two tabs, global before indoor; a null settings or map entry counts as
     * disabled, so with only the indoor map enabled the list holds just one IndoorMapTab.
     */
    private fun MapComponentEvent.createTabs(): ArrayList<TabComponent> {
        return ArrayList<TabComponent>(2).also { tabs ->

            if (settings?.globalMap?.isEnabled == true)
                tabs += GlobalMapTab(model.id, model.componentId)

            if (settings?.indoorMap?.isEnabled == true)
                tabs += IndoorMapTab(model.id, model.componentId)

        }
    }

    override fun detach() {
        super.detach()
        // clear, unlike dispose, leaves the container usable, so a later attach can add its
        // subscription again.
        disposables.clear()
    }

}
