/*
 * Connects the chat list model to its view and router. Attaching subscribes to the model's items
 * and loading state and delivers them on the main thread. Detaching drops both subscriptions and
 * the view. Clicks become router calls.
 */
package com.allenex.eventicious.ui.chat.list

import com.allenex.eventicious.services.chats.ChatServices
import com.allenex.eventicious.ui.attendees.joinNames
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

/**
 * Implementation of [ChatListContract.ChatListPresenter].
 *
 */
internal class ChatListPresenterImpl(
    private val model: ChatListContract.ChatListModel,
    private val router: ChatListContract.ChatListRouter
) : ChatListContract.ChatListPresenter {
    private val disposables = CompositeDisposable()
    private var view: ChatListContract.ChatListView? = null

    override fun attachView(view: ChatListContract.ChatListView) {
        this.view = view

        model
            .data()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(this::onChatsUpdated)
            .let { disposables.add(it) }

        // Only changes of state reach the view, and errors on this stream are ignored. IDLE hides
        // the indicator and any other state shows it. The lambda uses the attachView parameter,
        // not the field.
        model
            .loadingState()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (it == ChatServices.Session.LoadingState.IDLE) {
                    view.hideRefreshing()
                } else {
                    view.showRefreshing()
                }
            }, Functions.emptyConsumer())
            .let { disposables.add(it) }
    }

    override fun detachView() {
        // clear rather than dispose keeps the container usable, so a later attachView can
        // subscribe again.
        disposables.clear()
        view = null
    }

    override fun onChatClicked(chatItem: ChatItem) {
        router.openAttendeeDetails(
            chatItem.eventId,
            chatItem.attendeeId,
            joinNames(chatItem.firstName, chatItem.lastName)
        )
    }

    override fun onAddChatClicked() {
        router.openAttendeeSearch()
    }

    /**
     * view is null after detachView, so updates that arrive later are dropped.
     */
    private fun onChatsUpdated(chatItems: List<ChatItem>) {
        view?.run {
            setChats(chatItems)

            if (chatItems.isEmpty()) {
                hideChatsList()
                showEmptyState()
            } else {
                hideEmptyState()
                showChatsList()
            }
        }
    }
}
