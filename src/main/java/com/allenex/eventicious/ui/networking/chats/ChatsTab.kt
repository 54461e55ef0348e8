/*
 * Builds the chats tab of the networking screen. createView wires a chat list model, router and
 * presenter from app-wide services and returns the screen view holding the presenter. The title
 * comes from ChatsTitleProvider, which watches the current event.
 */
package com.allenex.eventicious.ui.networking.chats

import android.content.Context
import android.view.View
import com.allenex.eventicious.app
import com.allenex.eventicious.ui.chat.list.ChatListModelImpl
import com.allenex.eventicious.ui.chat.list.ChatListPresenterImpl
import com.allenex.eventicious.ui.chat.list.ChatListRouterImpl
import com.allenex.eventicious.ui.chat.list.ChatListScreenView
import com.allenex.eventicious.ui.networking.NetworkingTab
import com.allenex.eventicious.ui.tabs.TabComponent

class ChatsTab(eventId: Long) : NetworkingTab(eventId, NetworkingTab.Type.CHATS) {

    override fun createView(context: Context): View {
        val appComponent = context.app
        // The model is bound to this tab's eventId and is given the chat session manager plus the
        // chat and profile stores.
        val chatsModel = ChatListModelImpl(eventId,
                appComponent.chatServices.sessionManager,
                appComponent.database.chatDao,
                appComponent.database.profiles)
        val router = ChatListRouterImpl(context)
        val presenter = ChatListPresenterImpl(chatsModel, router)
        return ChatListScreenView(context).apply { setPresenter(presenter) }
    }

    override fun createTitleProvider(context: Context): TabComponent.TitleProvider =
            ChatsTitleProvider(context, context.app.eventsComponent.manager)
}
