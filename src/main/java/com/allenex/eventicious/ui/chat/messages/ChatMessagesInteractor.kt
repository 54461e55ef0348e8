/*
 * Gives the chat screen its room as ready-made list rows and forwards the user's actions to the
 * event's chat session. The messages stream resolves the current profile once, then follows the
 * room from RoomProvider and re-renders on every change to the room's stored messages. The state
 * streams follow SessionManager's session list, so they pick up a session that starts or stops
 * later. Actions look up the session and the room when subscribed. Most complete quietly when
 * either is missing, while sending and deleting fail with ChatConnectionException when there is no
 * session.
 */
package com.allenex.eventicious.ui.chat.messages

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.ChatMessage
import com.allenex.eventicious.db.entities.ChatRoom
import com.allenex.eventicious.services.auth.AuthComponents
import com.allenex.eventicious.services.chats.ChatConnectionException
import com.allenex.eventicious.services.chats.ChatServices
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.ui.chat.messages.dates.DateHeaders
import com.allenex.eventicious.ui.chat.messages.invitations.InvitationDelegates
import com.allenex.eventicious.ui.chat.messages.messageitems.MessageItems
import com.allenex.eventicious.ui.chat.messages.unread.UnreadMarkers
import com.minyushov.adapter.ModularItem
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import ru.ptfrussia.R
import java.util.Calendar
import java.util.Date

/**
 * The chat of the signed-in attendee of an event with one other attendee: the room's messages as
 * list rows, and sending, retrying and reading through the event's chat session (the attendee's
 * room is found by the RoomProvider, and made by the first message sent when there is none yet).
 */
class ChatMessagesInteractor(
        private val sessionManager: ChatServices.SessionManager,
        private val chatDao: EventDatabase2.ChatDao,
        private val profiles: EventDatabase2.Profiles,
        private val eventInfoDao: EventDatabase2.EventInfoDao,
        private val events: CurrentEventApi.CurrentEventController,
        private val userSessions: AuthComponents.UserSessionStore,
        private val roomProvider: ChatServices.RoomProvider,
        private val eventId: Long,
        private val attendeeId: Long
) : ChatMessagesContract.Interactor {

    /**
     * One rendering of the room. firstDate and lastDate follow the DAO's message order, and the
     * presenter keeps firstDate as the date to page back from.
     */
    private class MessagesData(
            override val items: List<ModularItem>,
            override val firstDate: Date?,
            override val lastDate: Date?,
            override val invitationStatus: ChatRoom.InvitationStatus
    ) : ChatMessagesContract.Interactor.Data

    /**
     * Newest first, for the list that grows upward from the input: messages with a header above
     * each day, the unread marker above the first unread message, and the invitation's state
     * below the newest message.
     */
    override val messages: Observable<ChatMessagesContract.Interactor.Data>
        get() = profiles.getCurrentProfile(eventId)
                .map { it.id }
                .toSingle(-1L)
                .flatMapObservable { profileId ->
                    roomProvider.observeRoom()
                            .switchMap { room -> chatDao.observeMessages(room.id).map { toData(room, it, profileId) } }
                }

    private fun toData(room: ChatRoom, messages: List<ChatMessage>, profileId: Long): ChatMessagesContract.Interactor.Data {
        // A room with no status counts as accepted, which shows the input and no invitation row.
        val status = room.invitationStatus ?: ChatRoom.InvitationStatus.ACCEPTED
        val items = mutableListOf<ModularItem>()
        // The invitation row is added first, so it sits at position 0 of the newest-first list,
        // next to the input.
        when (status) {
            ChatRoom.InvitationStatus.WAITING -> items.add(InvitationDelegates.InvitationItem.Waiting(R.string.chat_invitation_waiting))
            ChatRoom.InvitationStatus.DECLINED -> items.add(InvitationDelegates.InvitationItem.Declined(R.string.chat_invitation_declined))
            else -> Unit
        }
        // asReversed is a reversed view, not a copy. getOrNull(index + 1) below is therefore the
        // next older message.
        val newestFirst = messages.asReversed()
        // Counts down over incoming messages only, newest first, and the marker goes right after
        // the one that reaches zero. Example: with unread 2 and, newest first, incoming A, own B,
        // incoming C, A gives 1, B is skipped and C gives 0, so the marker follows C and reads 2.
        // With unread 0, or more unread than incoming messages, no marker is added.
        var unreadLeft = room.unread
        newestFirst.forEachIndexed { index, message ->
            val outgoing = message.senderId == profileId.toString()
            items.add(if (outgoing) {
                MessageItems.Outgoing(message.id, message.text, message.createdDate, message.status)
            } else {
                MessageItems.Incoming(message.id, message.text, message.createdDate)
            })
            if (!outgoing && unreadLeft > 0) {
                unreadLeft--
                if (unreadLeft == 0) {
                    items.add(UnreadMarkers.Item(room.unread))
                }
            }
            val older = newestFirst.getOrNull(index + 1)
            val date = message.createdDate
            // A header follows the last message of each day in this order, which is that day's
            // oldest message. A message without a date gets no header, and a dateless older
            // neighbour counts as another day.
            if (date != null && (older == null || !sameDay(date, older.createdDate))) {
                items.add(DateHeaders.Item(date))
            }
        }
        return MessagesData(items, messages.firstOrNull()?.createdDate, messages.lastOrNull()?.createdDate, status)
    }

    private fun sameDay(first: Date, second: Date?): Boolean {
        if (second == null) return false
        // Both Calendars use the device's default time zone, so days split at local midnight.
        val a = Calendar.getInstance().apply { time = first }
        val b = Calendar.getInstance().apply { time = second }
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR)
    }

    private fun session(): Maybe<ChatServices.Session> = sessionManager.getSession(eventId)

    /**
     * Unlike session(), an absent session becomes an error, and the presenter shows that error as
     * a network error.
     */
    private fun requireSession(): Single<ChatServices.Session> =
            session().switchIfEmpty(Single.error(ChatConnectionException("No chat session for event $eventId")))

    /**
     * fromCallable defers the store lookup until subscription, so it runs on the subscriber's
     * scheduler.
     */
    override fun isSessionActive(): Single<Boolean> = Single.fromCallable { userSessions.hasCurrentUser(eventId) }

    /**
     * switchMap drops the state stream of a session that leaves the list. With no session for this
     * event, the state is STOPPED.
     */
    override fun observeSessionState(): Observable<ChatServices.Session.State> =
            sessionManager.observeSessions()
                    .switchMap { sessions ->
                        sessions.firstOrNull { it.eventId == eventId }?.observeState()
                                ?: Observable.just(ChatServices.Session.State.STOPPED)
                    }

    /**
     * Same lookup as observeSessionState. With no session, the result is IDLE, which the presenter
     * treats as not loading.
     */
    override fun observeLoadingState(): Observable<ChatServices.Session.LoadingState> =
            sessionManager.observeSessions()
                    .switchMap { sessions ->
                        sessions.firstOrNull { it.eventId == eventId }?.observeLoadingState()
                                ?: Observable.just(ChatServices.Session.LoadingState.IDLE)
                    }

    /**
     * The presenter marks the room read whenever this count is above zero.
     */
    override fun observeUnreadCount(): Observable<Int> = roomProvider.observeRoom().map { it.unread }

    /**
     * Asks the session for the room's history written before the date (the latest when null).
     */
    override fun loadMessagesBefore(date: Date?): Completable =
            roomProvider.loadRoom()
                    .flatMapCompletable { room -> session().flatMapCompletable { Completable.fromAction { it.markRead(room.id, date ?: Date()) } } }

    /**
     * Completes without doing anything when either the room or the chat session is missing.
     * Otherwise the work is the session's joinRoom for the room.
     */
    override fun markAsRead(): Completable =
            roomProvider.loadRoom()
                    .flatMapCompletable { room -> session().flatMapCompletable { it.joinRoom(room.id) } }

    /**
     * Into the room when it is known, else to the attendee, which opens a room with them.
     */
    override fun sendMessage(content: String): Completable =
            requireSession()
                    .flatMapCompletable { session ->
                        roomProvider.loadRoom()
                                .map { room -> session.uploadFile(room.id, attendeeId, content) }
                                .toSingle(session.sendMessage(attendeeId, content))
                                .flatMapCompletable { it }
                    }

    /**
     * Fire and forget: the subscription is not kept, a missing session does nothing and errors are
     * dropped.
     */
    override fun retryMessage(id: String) {
        session().flatMapCompletable { it.resendMessage(id) }.onErrorComplete().subscribe()
    }

    /**
     * Fails with ChatConnectionException when the event has no chat session.
     */
    override fun deleteMessage(id: String): Completable = requireSession().flatMapCompletable { it.deleteMessage(id) }
}
