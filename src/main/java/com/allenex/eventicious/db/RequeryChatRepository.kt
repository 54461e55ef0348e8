/*
 * Stores chat rooms per signed-in attendee, their member links and their messages in a requery
 * reactive store. Reads either stream live query results or run once inside fromCallable when
 * subscribed. observeDirectRoom re-runs its lookup whenever the EntityClassObserver reports a
 * change to rooms or room-user links. Writes go straight to the store, with several built as
 * ordered concatArray chains, and only createMessage wraps its writes in a transaction. Rooms and
 * messages are cast from their interfaces to the entity classes, so callers must pass entities of
 * those classes.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.EventDatabase2.ChatDao.ChatEntry
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.AttendeeEntity
import com.allenex.eventicious.db.entities.ChatMessage
import com.allenex.eventicious.db.entities.ChatMessageEntity
import com.allenex.eventicious.db.entities.ChatRoom
import com.allenex.eventicious.db.entities.ChatRoomEntity
import com.allenex.eventicious.db.entities.ChatRoomToUserRelationEntity
import com.allenex.eventicious.db.entities.ChatUser
import com.allenex.eventicious.db.entities.ChatUserEntity
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.reactivex.ReactiveEntityStore
import java.util.Date
import java.util.UUID

/**
 * Chat rooms of the signed-in attendee (a room's profileId), their members and messages.
 */
class RequeryChatRepository(
        private val store: ReactiveEntityStore<Any>,
        scheduler: Scheduler,
        private val dbEvents: EntityClassObserver
) : TransactionExecutor(store, scheduler), EventDatabase2.ChatDao {

    /**
     * Immutable ChatEntry that createMessage and getMessageEntry build from a room, a chat user
     * and a message.
     */
    private class Entry(private val room: ChatRoom,
                        private val recipient: ChatUser,
                        private val message: ChatMessage) : ChatEntry {
        override fun getRoom() = room
        override fun getRecipient() = recipient
        override fun getMessage() = message
    }

    /**
     * Live list of the attendee's rooms, most recently updated first, emitted again as a whole
     * list each time the query result changes.
     */
    override fun getRooms(attendeeId: Long): Observable<List<ChatRoom>> =
            store.select(ChatRoomEntity::class.java)
                    .where(ChatRoomEntity.PROFILE_ID.eq(attendeeId))
                    .orderBy(ChatRoomEntity.UPDATED_DATE.desc())
                    .get()
                    .observableResult()
                    .map { it.toList() }

    /**
     * One-shot form of getRooms: it runs the same query when subscribed and emits a single
     * snapshot.
     */
    override fun loadRooms(attendeeId: Long): Single<List<ChatRoom>> =
            Single.fromCallable {
                store.select(ChatRoomEntity::class.java)
                        .where(ChatRoomEntity.PROFILE_ID.eq(attendeeId))
                        .orderBy(ChatRoomEntity.UPDATED_DATE.desc())
                        .get()
                        .toList()
            }

    /**
     * Completes empty when no room has the id. The identity map only widens ChatRoomEntity to
     * ChatRoom.
     */
    override fun getRoom(roomId: String): Maybe<ChatRoom> =
            store.select(ChatRoomEntity::class.java)
                    .where(ChatRoomEntity.ID.eq(roomId))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * Runs the join lookup on subscription, and a null result completes the Maybe empty.
     */
    override fun getDirectRoom(attendeeId: Long, userId: Long): Maybe<ChatRoom> =
            Maybe.fromCallable { findDirectRoom(attendeeId, userId) }

    /**
     * The leading empty set makes the lookup run once at subscription, before any change event.
     * Later lookups run only for change sets that name ChatRoom or the relation entity. An empty
     * lookup emits nothing, so the stream stays silent until a matching room exists.
     */
    override fun observeDirectRoom(attendeeId: Long, userId: Long): Observable<ChatRoom> =
            Observable
                    .merge(Observable.just(emptySet()), dbEvents.observeEntityClasses()
                            .filter { it.contains(ChatRoom::class.java) || it.contains(ChatRoomToUserRelationEntity::class.java) })
                    .flatMapMaybe { getDirectRoom(attendeeId, userId) }
                    // requery hands back the same room object updated in place: its shown fields
                    // are compared, not the object with itself.
                    .distinctUntilChanged { room -> Triple(room.id, room.invitationStatus, room.unread) }

    /**
     * Matches a DIRECT room whose profileId equals userId and which has a member link for
     * attendeeId. It returns only the first match, or null when there is none.
     */
    private fun findDirectRoom(attendeeId: Long, userId: Long): ChatRoom? =
            store.select(ChatRoomEntity::class.java)
                    .join(ChatRoomToUserRelationEntity::class.java)
                    .on(ChatRoomToUserRelationEntity.ROOM_ID.eq(ChatRoomEntity.ID))
                    .where(ChatRoomEntity.PROFILE_ID.eq(userId))
                    .and(ChatRoomEntity.ROOM_TYPE.eq(ChatRoom.ChatType.DIRECT))
                    .and(ChatRoomToUserRelationEntity.USER_ID.eq(attendeeId))
                    .get()
                    .firstOrNull()

    /**
     * The owner is stamped before the upsert, so the room shows up in that attendee's getRooms.
     * The result is the stored room's id as a one-element list.
     */
    override fun saveRoom(room: ChatRoomEntity, attendeeId: Long): Single<List<String>> {
        room.profileId = attendeeId
        return store.upsert(room).map { listOf(it.id) }
    }

    /**
     * The cast fails for any ChatRoom that is not a ChatRoomEntity.
     */
    override fun updateRoom(room: ChatRoom): Completable =
            store.upsert(room as ChatRoomEntity).ignoreElement()

    /**
     * Inserts a room only when none has the id; an existing room is left as it is. The existence
     * check and the insert are two separate steps, not one transaction.
     */
    override fun insertRoom(roomId: String, timestamp: Long, attendeeId: Long): Completable =
            getRoom(roomId)
                    .isEmpty
                    .flatMapCompletable { absent ->
                        if (!absent) Completable.complete()
                        else store.insert(ChatRoomEntity().apply {
                            id = roomId
                            profileId = attendeeId
                            unread = 0
                            // timestamp is read as epoch milliseconds by Date(Long).
                            updatedDate = Date(timestamp)
                            status = ChatRoom.Status.PENDING
                        }).ignoreElement()
                    }

    /**
     * Completes without writing when the room is missing. When the room exists, its unread count
     * goes up by one, for example from 3 to 4.
     */
    override fun updateRoom(roomId: String): Completable =
            getRoom(roomId)
                    .flatMapCompletable { room ->
                        val entity = room as ChatRoomEntity
                        entity.unread = entity.unread + 1
                        store.update(entity).ignoreElement()
                    }

    /**
     * Replaces a room's member set in four ordered steps. First the users are upserted, then every
     * old link of the room is deleted, then one link is inserted per member, and finally
     * USER_COUNT is set to the member count. An empty list therefore leaves no links and a count
     * of 0.
     */
    override fun saveRoomMembers(room: ChatRoomEntity, members: List<ChatUserEntity>): Completable =
            Completable.concatArray(
                    store.upsert(members).ignoreElement(),
                    store.delete(ChatRoomToUserRelationEntity::class.java)
                            .where(ChatRoomToUserRelationEntity.ROOM_ID.eq(room.id))
                            .get()
                            .single()
                            .ignoreElement(),
                    store.insert(members.map { member ->
                        ChatRoomToUserRelationEntity().apply {
                            roomId = room.id
                            userId = member.id
                        }
                    }).ignoreElement(),
                    store.update(ChatRoomEntity::class.java)
                            .set(ChatRoomEntity.USER_COUNT, members.size)
                            .where(ChatRoomEntity.ID.eq(room.id))
                            .get()
                            .single()
                            .ignoreElement())

    /**
     * A single id reuses the chunked batch removal.
     */
    override fun deleteRoom(roomId: String): Completable = remove(listOf(roomId))

    /**
     * Ids are split into chunks of up to 999, and the chunks run one after another. Inside a
     * chunk, messages are deleted first, then member links, then the rooms, so no message or link
     * outlives its room. For example, 2000 ids run as chunks of 999, 999 and 2.
     */
    override fun remove(roomIds: List<String>): Completable =
            roomIds.chunkedForQuery().toCompletable { ids ->
                store.delete(ChatMessageEntity::class.java).where(ChatMessageEntity.ROOM_ID.`in`(ids)).get().single()
                        .flatMap { store.delete(ChatRoomToUserRelationEntity::class.java).where(ChatRoomToUserRelationEntity.ROOM_ID.`in`(ids)).get().single() }
                        .flatMap { store.delete(ChatRoomEntity::class.java).where(ChatRoomEntity.ID.`in`(ids)).get().single() }
            }

    /**
     * The status is written as given, so null is stored as well.
     */
    override fun updateInvitationStatus(roomId: String, status: ChatRoom.InvitationStatus?): Completable =
            store.update(ChatRoomEntity::class.java)
                    .set(ChatRoomEntity.INVITATION_STATUS, status)
                    .where(ChatRoomEntity.ID.eq(roomId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * The stored span grows to take in the new range.
     */
    override fun saveHistoryRange(roomId: String, startDate: Date, endDate: Date, synced: Boolean, messageIds: List<String>): Completable =
            getRoom(roomId)
                    .flatMapCompletable { room ->
                        val entity = room as ChatRoomEntity
                        val start = entity.historyStartDate
                        val end = entity.historyEndDate
                        // Keeps the earlier start: with a stored start of 100 and a new start of
                        // 80, the start becomes 80. When no start is stored, the new one is taken.
                        entity.historyStartDate = if (start == null || startDate.before(start)) startDate else start
                        // Keeps the later end by the same rule, so the stored span only ever
                        // widens.
                        entity.historyEndDate = if (end == null || endDate.after(end)) endDate else end
                        // Synced never goes back to false once true, and a stored null counts as
                        // false.
                        entity.historySynced = synced || entity.historySynced == true
                        store.update(entity).ignoreElement()
                    }

    /**
     * Members are found through the link table, and the list is live.
     */
    override fun getRoomUsers(roomId: String): Observable<List<ChatUser>> =
            store.select(ChatUserEntity::class.java)
                    .join(ChatRoomToUserRelationEntity::class.java)
                    .on(ChatRoomToUserRelationEntity.USER_ID.eq(ChatUserEntity.ID))
                    .where(ChatRoomToUserRelationEntity.ROOM_ID.eq(roomId))
                    .get()
                    .observableResult()
                    .map { it.toList() }

    /**
     * Joins links on the attendee id attribute. distinctBy keeps the first row per attendeeId when
     * several rows match the same attendee.
     */
    override fun getRoomAttendees(roomId: String): Observable<List<Attendee>> =
            store.select(AttendeeEntity::class.java)
                    .join(ChatRoomToUserRelationEntity::class.java)
                    .on(ChatRoomToUserRelationEntity.USER_ID.eq(AttendeeEntity.attendeeIdAttribute))
                    .where(ChatRoomToUserRelationEntity.ROOM_ID.eq(roomId))
                    .get()
                    .observableResult()
                    .map { result -> result.toList().distinctBy { it.attendeeId } }

    /**
     * Emits the newest message by CREATED, or a blank ChatMessageEntity when the room has none,
     * because an Observable cannot emit null. Every emission, the blank one included, then goes
     * through the sender name lookup.
     */
    override fun getLastMessage(roomId: String): Observable<ChatMessage> =
            store.select(ChatMessageEntity::class.java)
                    .where(ChatMessageEntity.ROOM_ID.eq(roomId))
                    .orderBy(ChatMessageEntity.CREATED.desc())
                    .limit(1)
                    .get()
                    .observableResult()
                    .map { it.firstOr(ChatMessageEntity()) }
                    .map { withSender(it) }

    /**
     * Oldest first. Each emission runs one sender name query per message.
     */
    override fun observeMessages(roomId: String): Observable<List<ChatMessage>> =
            store.select(ChatMessageEntity::class.java)
                    .where(ChatMessageEntity.ROOM_ID.eq(roomId))
                    .orderBy(ChatMessageEntity.CREATED.asc())
                    .get()
                    .observableResult()
                    .map { result -> result.toList().map { withSender(it) } }

    /**
     * Upsert lets a batch that arrives again overwrite rows already stored under the same id.
     */
    override fun insertMessages(entities: List<ChatMessageEntity>): Completable =
            store.upsert(entities).ignoreElement()

    override fun createMessage(roomId: String?, attendeeId: Long, eventId: Long, text: String): Single<ChatEntry> =
            Single
                    .fromCallable {
                        // A roomId that is found reuses the stored room. Otherwise a pending room
                        // is built with zero unread and eventId set as passed.
                        val room = roomId?.let { store.select(ChatRoomEntity::class.java).where(ChatRoomEntity.ID.eq(it)).get().firstOrNull() }
                                ?: ChatRoomEntity().apply {
                                    // When roomId is null the room gets a fresh UUID, and the
                                    // message below takes that id.
                                    id = roomId ?: UUID.randomUUID().toString()
                                    this.eventId = eventId
                                    profileId = attendeeId
                                    unread = 0
                                    status = ChatRoom.Status.PENDING
                                }
                        // One Date for created and updated keeps the two equal on a new message.
                        val now = Date()
                        val message = ChatMessageEntity().apply {
                            id = UUID.randomUUID().toString()
                            this.roomId = room.id
                            this.attendeeId = attendeeId
                            messageType = ChatMessage.MessageType.UNSPECIFIED
                            this.message = text
                            created = now
                            updated = now
                            status = ChatMessage.Status.PENDING
                        }
                        // The room upsert and the message insert commit together, so a message is
                        // never stored without its room row.
                        store.toBlocking().runInTransaction {
                            store.toBlocking().upsert(room)
                            store.toBlocking().insert(message)
                        }
                        // The chat user is that of the writing attendee, or a bare user holding
                        // only the id when none is stored.
                        Entry(room, sender(attendeeId), withSender(message))
                    }

    override fun getMessageEntry(messageId: String): Single<ChatEntry> =
            Single.fromCallable {
                // first() throws when the id is unknown, which fails the Single. The same happens
                // below when the message's room row is gone.
                val message = store.select(ChatMessageEntity::class.java).where(ChatMessageEntity.ID.eq(messageId)).get().first()
                val room = store.select(ChatRoomEntity::class.java).where(ChatRoomEntity.ID.eq(message.roomId)).get().first()
                // A room written here before the server knew it holds the other attendee's id in
                // its eventId; the message is retried to that attendee.
                Entry(room, sender(room.eventId), withSender(message))
            }

    /**
     * The attendee's messages still PENDING or ERROR, oldest first, so that resending them keeps
     * their order.
     */
    override fun getUnsentMessages(attendeeId: Long): Single<List<ChatMessage>> =
            Single.fromCallable {
                store.select(ChatMessageEntity::class.java)
                        .where(ChatMessageEntity.ATTENDEE_ID.eq(attendeeId))
                        .and(ChatMessageEntity.STATUS.`in`(listOf(ChatMessage.Status.PENDING, ChatMessage.Status.ERROR)))
                        .orderBy(ChatMessageEntity.CREATED.asc())
                        .get()
                        .toList()
            }

    /**
     * Completes normally even when no row matches.
     */
    override fun deleteMessage(messageId: String): Completable =
            store.delete(ChatMessageEntity::class.java)
                    .where(ChatMessageEntity.ID.eq(messageId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * The passed entity is changed in place before the update, so the caller's object already
     * holds the new status.
     */
    override fun updateStatus(entity: ChatMessage, status: ChatMessage.Status): Single<ChatMessage> {
        val message = entity as ChatMessageEntity
        message.status = status
        return store.update(message).map(Functions.identity())
    }

    /**
     * The old message is deleted before the new one is upserted. When both share an id, this order
     * leaves the new row in place.
     */
    override fun replaceMessage(message: ChatMessage, replaced: ChatMessage): Completable =
            Completable.concatArray(
                    deleteMessage(replaced.id),
                    store.upsert(message as ChatMessageEntity).ignoreElement())

    /**
     * The chat user of the attendee, or one with the attendee id alone when none is stored.
     */
    private fun sender(attendeeId: Long): ChatUser =
            store.select(ChatUserEntity::class.java).where(ChatUserEntity.ID.eq(attendeeId)).get().firstOrNull()
                    ?: ChatUserEntity().apply { setAttendeeId(attendeeId) }

    /**
     * Sets senderName from the NAME column of the chat user whose id equals the message's
     * attendeeId, or null when no such user is stored. The same entity is changed and returned.
     */
    private fun withSender(message: ChatMessageEntity): ChatMessage =
            message.apply { senderName = store.select(ChatUserEntity.NAME).where(ChatUserEntity.ID.eq(attendeeId)).get().firstOrNull()?.get<String>(0) }
}
