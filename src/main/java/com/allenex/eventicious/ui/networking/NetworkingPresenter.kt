package com.allenex.eventicious.ui.networking

import android.content.Context
import com.allenex.eventicious.services.content.ChatComponentHolder
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.services.content.MeetingsComponentHolder
import com.allenex.eventicious.ui.networking.chats.ChatsTab
import com.allenex.eventicious.ui.networking.meetings.MeetingsTab
import com.allenex.eventicious.ui.tabs.BasePagerPresenter
import com.allenex.eventicious.ui.tabs.PagerContract
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.functions.Function

class NetworkingPresenter(context: Context,
                          model: PagerContract.Model,
                          router: PagerContract.Router) : BasePagerPresenter(context, model, router) {
    private val disposables = io.reactivex.disposables.a_2()

    override fun attach(view: PagerContract.View) {
        super.attach(view)

        // Each emitted component is mapped to a tab list, and the subscription is kept so detach
        // can dispose it.
        model.component()
                .h(TabsMapper)
                .j()
                .d(::onTabsUpdated)
                .also { disposables.a(it) }
    }

    override fun detach() {
        super.detach()
        // Disposes the subscriptions made in attach, so no updates arrive after detach.
        disposables.c()
    }

    companion object TabsMapper : Function<Event2<*>, List<TabComponent>> {
        override fun apply(component: Event2<*>) = toTabs(component)

        /**
         * A chat component gives one chats tab and a meetings component one meetings tab; any
         * other component gives an empty list.
         */
        private fun toTabs(component: Event2<*>): List<TabComponent> =
                when (component) {
                    is ChatComponentHolder -> listOf(ChatsTab(component.eventId))
                    is MeetingsComponentHolder -> listOf(MeetingsTab(component.eventId))
                    else -> listOf()
                }
    }
}
