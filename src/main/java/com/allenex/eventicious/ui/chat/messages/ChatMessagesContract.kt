/*
 * Declares the three roles of the chat message screen: an interactor that exposes message data and
 * session streams as RxJava types, a presenter that receives UI events, and a view that the
 * presenter drives. ChatMessagesView implements View and forwards its events to a Presenter. It
 * binds itself through attachView when attached to a window and releases itself through detachView
 * when detached.
 */
package com.allenex.eventicious.ui.chat.messages

import com.allenex.eventicious.db.entities.ChatRoom
import com.allenex.eventicious.services.chats.ChatServices
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

interface ChatMessagesContract {

    interface Interactor {

        interface Data {

            val items: List<ModularItem>

            val firstDate: Date?
            val lastDate: Date?

            val invitationStatus: ChatRoom.InvitationStatus
        }

        val messages: Observable<Data>

        fun isSessionActive(): Single<Boolean>

        fun observeSessionState(): Observable<ChatServices.Session.State>
        fun observeLoadingState(): Observable<ChatServices.Session.LoadingState>

        fun observeUnreadCount(): Observable<Int>

        /**
         * Accepts a nullable Date, which matches the nullable firstDate and lastDate of Data.
         */
        fun loadMessagesBefore(date: Date?): Completable

        fun markAsRead(): Completable

        fun sendMessage(content: String): Completable

        /**
         * Returns Unit, unlike deleteMessage's Completable, so callers get no completion or error
         * signal.
         */
        fun retryMessage(id: String)

        fun deleteMessage(id: String): Completable
    }

    interface Presenter {

        fun attachView(view: View)

        fun detachView()

        fun onViewAppeared()

        fun onMessageRetried(id: String)
        fun onMessageDeleted(id: String)

        /**
         * ChatMessagesView passes LinearLayoutManager positions on each scroll callback. Either
         * position can be RecyclerView.NO_POSITION (-1) when nothing is visible.
         */
        fun onVisibleRangeChanged(firstVisiblePosition: Int,
                                  lastVisiblePosition: Int)

        fun onAppBarCollapsed()

        fun onViewDestroyed()

        fun onAuthorizeClicked()

        fun onInputChanged(text: String)

        fun sendMessage(text: String)
    }

    interface View {

        fun showError(messageRes: Int)

        fun showInput(ime: Boolean)
        fun showInvitation()

        fun hideRefresh()
        fun hideInput()
        fun hideInvitation()

        fun scrollToPosition(position: Int)

        fun restartRefresh()

        fun setItems(items: List<ModularItem>)
        fun setSendButtonEnabled(enabled: Boolean)
        fun setTint(color: Int)

        fun showAuthorizationAlert()

        fun smoothScrollToPosition(position: Int)

        fun clearInput()
    }
}
