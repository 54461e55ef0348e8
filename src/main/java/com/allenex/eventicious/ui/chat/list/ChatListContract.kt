package com.allenex.eventicious.ui.chat.list

import com.allenex.eventicious.services.chats.ChatServices
import com.minyushov.adapter.g
import io.reactivex.n

/**
 * Presenter attaches to the view, reads the model and hands navigation to the router.
 */
internal interface ChatListContract {

    interface ChatListRouter {

        fun openChat(eventId: Long, attendeeId: Long, attendeeName: String)

        fun onClose()
    }

    interface ChatListPresenter {

        fun attachView(view: ChatListView)

        fun detachView()

        fun onAttach()

        fun onChatClicked(chat: ChatItem)
    }

    interface ChatListModel {

        val chats: n<List<ChatItem>>

        val loadingState: n<ChatServices.Session.LoadingState>
    }

    interface ChatListView {

        /**
         * Takes the wider g type; ChatItem implements g and List is covariant, so a List<ChatItem>
         * can be passed directly.
         */
        fun setChats(chats: List<g>)

        fun showLoading()

        fun hideLoading()

        fun showEmptyState()

        fun showError()

        fun hideError()

        fun onRetry()
    }
}
