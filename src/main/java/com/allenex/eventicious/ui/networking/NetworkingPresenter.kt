/*
 * Tab pager presenter for the networking screen. On attach it maps each model event to a tab list:
 * a chat holder gives one chats tab, a meetings holder one meetings tab, and anything else no
 * tabs. Only lists that differ from the previous one reach onTabsUpdated. The subscription sits in
 * a CompositeDisposable that detach clears.
 */
package com.allenex.eventicious.ui.networking

import android.content.Context
import com.allenex.eventicious.services.content.ChatComponentHolder
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.services.content.MeetingsComponentHolder
import com.allenex.eventicious.ui.networking.chats.ChatsTab
import com.allenex.eventicious.ui.networking.meetings.MeetingsTab
import com.allenex.eventicious.ui.tabs.PagerContract
import com.allenex.eventicious.ui.tabs.TabComponent
import com.allenex.eventicious.ui.tabs.TabPagerPresenter
import io.reactivex.functions.Function

class NetworkingPresenter(context: Context,
                          model: PagerContract.Model,
                          router: PagerContract.Router) : TabPagerPresenter(context, model, router) {
    private val disposables = io.reactivex.disposables.CompositeDisposable()

    override fun attach(view: PagerContract.PagerContractView) {
        super.attach(view)

        model.events()
                .map(TabsMapper)
                .distinctUntilChanged()
                .subscribe(::onTabsUpdated)
                .also { disposables.add(it) }
    }

    override fun detach() {
        super.detach()
        // clear, unlike dispose, leaves the container usable for the next attach.
        disposables.clear()
    }

    companion object TabsMapper : Function<Event2<*>, List<TabComponent>> {
        override fun apply(component: Event2<*>) = toTabs(component)

        private fun toTabs(component: Event2<*>): List<TabComponent> =
                when (component) {
                    is ChatComponentHolder -> listOf(ChatsTab(component.eventId))
                    is MeetingsComponentHolder -> listOf(MeetingsTab(component.eventId))
                    else -> listOf()
                }
    }
}
