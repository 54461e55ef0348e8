package com.allenex.eventicious.ui.chat.list

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.ChatMessage
import com.allenex.eventicious.db.entities.ChatRoom
import com.allenex.eventicious.db.entities.ChatUser
import com.allenex.eventicious.services.chats.ChatServices
import com.allenex.rxutil.CastingCombiner
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.functions.Function3

/**
 * Implementation of [ChatListContract.ChatListModel].
 *
 */
internal class ChatListModelImpl(
    private val profileId: Long,
    private val chatsService: ChatServices.SessionManager,
    private val chats: EventDatabase2.ChatDao,
    private val profiles: EventDatabase2.Profiles
) : ChatListContract.ChatListModel {
    /**
     * Each room becomes its own combined stream, and the casting combiner merges them into one
     * list; with no rooms the upstream is empty, so the result falls back to an empty list.
     */
    override fun data(): Observable<List<ChatItem>> {
        return profiles.getProfile(profileId)
            .flatMapObservable { profile ->
                chats.getRooms(profile.attendeeId)
                    .map { rooms ->
                        rooms.map { room ->
                            Observable.combineLatest(
                                chats.getRoomUsers(room.id),
                                chats.getRoomAttendees(room.id),
                                chats.getLastMessage(room.id),
                                Function3<List<ChatUser>, List<Attendee>, ChatMessage, ChatItem> { users, attendees, message ->
                                    val companion = attendees
                                        .firstOrNull { it.id != profile.attendeeId }

                                    // -1 marks a room with no other attendee; it is replaced below
                                    // when a room user can supply the name.
                                    val attendeeId = companion?.id ?: -1L

                                    var firstName = companion?.firstName
                                    var lastName = companion?.lastName
                                    val avatar = companion?.avatarUrl

                                    var priorityId = attendeeId

                                    // The room user's name is used only when the attendee has
                                    // neither a first nor a last name, and the item's id then
                                    // switches to that user's id.
                                    if (firstName.isNullOrEmpty()) {
                                        if (lastName.isNullOrEmpty()) {
                                            val companionUser = users
                                                .firstOrNull { it.id != profile.attendeeId }

                                            companionUser?.let {
                                                firstName = companionUser.name
                                                priorityId = companionUser.id
                                            }
                                        }
                                    }

                                    // A room counts as active only when at least one user is in
                                    // it; this drives the sort order, not the filter.
                                    val isActive = room.userCount > 0
                                    val isFavorite = companion?.isFavorite ?: false
                                    val isInvitation = room.invitationStatus == ChatRoom.InvitationStatus.PENDING

                                    ChatItem(
                                        primaryId = profile.id,
                                        attendeeId = priorityId,
                                        isActive = isActive,
                                        isFavorite = isFavorite,
                                        isInvitation = isInvitation,
                                        firstName = firstName,
                                        lastName = lastName,
                                        avatar = avatar,
                                        senderId = message.senderId,
                                        date = message.createdDate
                                    )
                                }
                            )
                        }
                    }
            }
            .compose(CastingCombiner(ChatItem::class.java))
            .map(ActiveRoomFilter::filterActive)
            .map(ChatListSorter::sortChats)
            .switchIfEmpty(Observable.just(emptyList()))
    }

    /**
     * Provide chat list loading state.
     */
    override fun loadingState(): Observable<ChatServices.Session.LoadingState> {
        // Only the session whose eventId equals profileId is followed; when none matches, the
        // Maybe completes empty and emits no state for that update.
        return chatsService.observeSessions()
            .switchMapMaybe { activeSessions ->
                Maybe.fromCallable<ChatServices.Session> { activeSessions.firstOrNull { it.eventId == profileId } }
            }
            .flatMap(ChatServices.Session::loadingState)
    }

    /**
     * Filter out all rooms from list that don't have any visible actions (rooms without messages).
     */
    private object ActiveRoomFilter {
        fun filterActive(chats: List<ChatItem>): List<ChatItem> {
            // Rooms whose last message has no sender are dropped, so rooms without messages never
            // reach the list.
            return chats.filter { it.senderId != null }
        }
    }

    /**
     * Sort chat items following this order:
     *
     * - By invitations
     * - By activity
     * - By date
     *
     * Invitations at the top then active rooms and empty rooms at the bottom. Rooms should be sorted
     * by its date DESC.
     */
    private object ChatListSorter {
        fun sortChats(chats: List<ChatItem>): List<ChatItem> {
            // Comparing booleans puts false before true, so the reversal puts invitations first.
            val invitationOrderComparator = compareBy(ChatItem::isInvitation).reversed()

            val activityComparator = compareBy(ChatItem::isActive).reversed()
            val activityOrderComparator = invitationOrderComparator.thenComparing(activityComparator)

            // The arguments are swapped so newer dates come first; a null date sorts ahead of
            // every non-null date because compareValues treats null as the smallest value.
            val dateComparator = Comparator<ChatItem> { chat1, chat2 ->
                compareValues(chat2.date?.time, chat1.date?.time)
            }

            // The date only breaks ties left by the invitation and activity comparators.
            val comparator = activityOrderComparator.then(dateComparator)

            return chats.sortedWith(comparator)
        }
    }
}
