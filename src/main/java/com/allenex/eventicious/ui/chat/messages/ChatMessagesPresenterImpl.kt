/*
 * Drives the chat screen from the interactor. It renders each message snapshot, switches the input
 * and the invitation panel by the room's status, and turns scrolling, taps and typing into
 * interactor calls. The view lifecycle has two halves. attachView and detachView own the message
 * and loading subscriptions and the one-off actions, while onViewAppeared and onViewDestroyed own
 * the mark-read loop. Paging state lives here across snapshots, so scroll decisions compare
 * against the last rendered list.
 */
package com.allenex.eventicious.ui.chat.messages

import com.allenex.eventicious.db.entities.ChatRoom
import com.allenex.eventicious.services.chats.ChatConnectionException
import com.allenex.eventicious.services.chats.ChatServices
import com.allenex.eventicious.ui.registration.common.AuthUi
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import ru.ptfrussia.R
import java.util.Date

/**
 * Shows the room's messages and the invitation panel, sends what the user writes (asking to sign
 * in first when nobody is), marks the room read while it is shown and loads older messages when
 * the list is scrolled to its top. Built by the chat screens (IndependentChatKey, the attendee's
 * chat tab) with the interactor of their room.
 */
class ChatMessagesPresenterImpl(
        private val interactor: ChatMessagesContract.Interactor,
        private val auth: AuthUi.AuthFlow
) : ChatMessagesContract.Presenter {

    /**
     * Subscriptions tied to the attached view. They are cleared in detachView, and the container
     * stays reusable for the next attachView.
     */
    private val disposables = CompositeDisposable()
    /**
     * Holds only the mark-read loop, which is cleared in onViewDestroyed rather than in
     * detachView.
     */
    private val appearedDisposables = CompositeDisposable()

    private var view: ChatMessagesContract.View? = null
    /**
     * itemCount and oldestDate are the size and firstDate of the last rendered snapshot. showData
     * uses them to tell a new message from an older page.
     */
    private var itemCount = 0
    private var oldestDate: Date? = null
    /**
     * The date a page was last asked for, so each date is requested once. It is reset on failure
     * so the date can be asked for again.
     */
    private var requestedBefore: Date? = null

    override fun attachView(view: ChatMessagesContract.View) {
        this.view = view

        disposables.add(interactor.messages
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showData(it) }, Functions.emptyConsumer()))

        // distinctUntilChanged keeps a repeated LOADING from calling restartRefresh again. Every
        // other state hides the indicator.
        disposables.add(interactor.observeLoadingState()
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if (it == ChatServices.Session.LoadingState.LOADING) this.view?.restartRefresh() else this.view?.hideRefresh()
                }, Functions.emptyConsumer()))
    }

    private fun showData(data: ChatMessagesContract.Interactor.Data) {
        // A snapshot that reaches the main thread after detachView is dropped.
        val view = view ?: return
        // Example: 10 rows from oldest date D, then 11 rows still from D, means a new message, and
        // the list scrolls to the newest row. 30 rows from an earlier date means an older page,
        // and there is no scroll. The first snapshot scrolls whenever it has rows.
        val grew = data.items.size > itemCount && (oldestDate == null || data.firstDate == oldestDate)
        itemCount = data.items.size
        oldestDate = data.firstDate

        view.setItems(data.items)
        // Only PENDING offers the invitation. WAITING and ACCEPTED fall to the last branch and
        // keep the input.
        when (data.invitationStatus) {
            ChatRoom.InvitationStatus.PENDING -> {
                view.hideInput()
                view.showInvitation()
            }
            ChatRoom.InvitationStatus.DECLINED, ChatRoom.InvitationStatus.BLOCKED -> {
                view.hideInvitation()
                view.hideInput()
            }
            else -> {
                view.hideInvitation()
                view.showInput(false)
            }
        }
        if (grew) {
            view.smoothScrollToPosition(0)
        }
    }

    override fun detachView() {
        disposables.clear()
        view = null
    }

    /**
     * While the room is shown, its messages are marked read as they arrive.
     */
    override fun onViewAppeared() {
        // concatMapCompletable runs one markAsRead at a time, and onErrorComplete keeps a failure
        // from ending the loop. Calling onViewAppeared again before onViewDestroyed adds a second
        // loop.
        appearedDisposables.add(interactor.observeUnreadCount()
                .filter { it > 0 }
                .concatMapCompletable { interactor.markAsRead().onErrorComplete() }
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun onViewDestroyed() {
        appearedDisposables.clear()
    }

    override fun onMessageRetried(id: String) {
        interactor.retryMessage(id)
    }

    override fun onMessageDeleted(id: String) {
        // Nothing here removes the row; the list changes only when the messages stream emits
        // again.
        disposables.add(interactor.deleteMessage(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Functions.EMPTY_ACTION, { showError(it) }))
    }

    /**
     * The top of the list is its last position; reaching it asks once for the messages before the
     * oldest one shown.
     */
    override fun onVisibleRangeChanged(firstVisiblePosition: Int, lastVisiblePosition: Int) {
        val before = oldestDate ?: return
        // The list is newest first, so its last position is the oldest row. Example: with 20 rows,
        // last visible position 19 and oldest date D, messages before D are requested once.
        // Further scrolls at that end wait until a page changes the oldest date.
        if (lastVisiblePosition >= itemCount - 1 && before != requestedBefore) {
            requestedBefore = before
            disposables.add(interactor.loadMessagesBefore(before)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(Functions.EMPTY_ACTION, {
                        // Clearing the guard lets the same date be requested on the next scroll.
                        requestedBefore = null
                        showError(it)
                    }))
        }
    }

    override fun onAppBarCollapsed() {
        // Position 0 is the newest message, next to the input.
        view?.scrollToPosition(0)
    }

    override fun onAuthorizeClicked() {
        // Errors of the sign-in flow are ignored, and the next send checks the session again.
        disposables.add(auth.authenticate()
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()))
    }

    override fun onInputChanged(text: String) {
        view?.setSendButtonEnabled(text.isNotBlank())
    }

    override fun sendMessage(text: String) {
        // Surrounding blanks are not sent, and text of only blanks sends nothing.
        val message = text.trim()
        if (message.isEmpty()) {
            return
        }
        // The input is cleared as soon as the session is found active, before the send completes.
        // Without a signed-in user, only the sign-in alert is shown.
        disposables.add(interactor.isSessionActive()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMapCompletable { active ->
                    if (active) {
                        view?.clearInput()
                        interactor.sendMessage(message)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                    } else {
                        view?.showAuthorizationAlert()
                        io.reactivex.Completable.complete()
                    }
                }
                .subscribe(Functions.EMPTY_ACTION, { showError(it) }))
    }

    private fun showError(error: Throwable) {
        // ChatConnectionException, which the interactor raises when there is no chat session,
        // shows the network error. Anything else shows the API error.
        view?.showError(if (error is ChatConnectionException) R.string.error_network else R.string.error_api)
    }
}
