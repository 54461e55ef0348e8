/*
 * Declares four nested interfaces for the chat list screen. The model exposes RxJava Observables
 * of ChatItem lists and of the chat session loading state. The view has paired show and hide calls
 * for the list, the empty state and the refresh indicator. The presenter takes a view through
 * attachView and detachView and receives add-chat and chat clicks. The router's calls open
 * attendee details or attendee search.
 */
package com.allenex.eventicious.ui.chat.list

import com.allenex.eventicious.services.chats.ChatServices
import com.minyushov.adapter.ModularItem
import io.reactivex.Observable

internal interface ChatListContract {

    interface ChatListRouter {

        fun openAttendeeDetails(primaryId: Long, attendeeId: Long, attendeeName: String)

        fun openAttendeeSearch()
    }

    interface ChatListPresenter {

        fun attachView(view: ChatListView)

        fun detachView()

        fun onAddChatClicked()

        fun onChatClicked(chatItem: ChatItem)
    }

    interface ChatListModel {

        fun data(): Observable<List<ChatItem>>

        fun loadingState(): Observable<ChatServices.Session.LoadingState>
    }

    interface ChatListView {

        /**
         * Takes the wider ModularItem type; ChatItem implements it and List is covariant, so a
         * List<ChatItem> can be passed directly.
         */
        fun setChats(items: List<ModularItem>)

        fun showChatsList()

        fun hideChatsList()

        fun showEmptyState()

        fun hideEmptyState()

        fun showRefreshing()

        fun hideRefreshing()
    }
}
