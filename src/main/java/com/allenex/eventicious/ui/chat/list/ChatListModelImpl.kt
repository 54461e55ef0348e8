/*
 * Builds the chat list for one profile as a stream and reports the loading state of that profile's
 * chat session. data() loads the current profile and turns each emitted room list into one stream
 * per room, each joining the room's users, attendees and last message into a ChatItem. The
 * combined list is then filtered and sorted by the two private helpers. loadingState() picks the
 * matching session from each session list and forwards its loading states.
 */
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
     * Each new room list rebuilds the per-room streams, and the list is filtered and sorted again
     * on every change. If the profile source completes without a value, a single empty list is
     * emitted instead.
     */
    override fun data(): Observable<List<ChatItem>> {
        return profiles.getCurrentProfile(profileId)
            .flatMapObservable { profile ->
                chats.getRooms(profile.id)
                    .map { rooms ->
                        rooms.map { room ->
                            Observable.combineLatest(
                                chats.getRoomUsers(room.id),
                                chats.getRoomAttendees(room.id),
                                chats.getLastMessage(room.id),
                                Function3<List<ChatUser>, List<Attendee>, ChatMessage, ChatItem> { users, attendees, message ->
                                    val companion = attendees
                                        .firstOrNull { it.attendeeId != profile.id }

                                    // combineLatest emits nothing for a room until all three
                                    // sources have emitted once. The companion is the first
                                    // attendee that is not the current profile; with none, the id
                                    // falls back to -1.
                                    val attendeeId = companion?.attendeeId ?: -1L

                                    var firstName = companion?.firstName
                                    var lastName = companion?.lastName
                                    val avatar = companion?.image

                                    var priorityId = attendeeId

                                    // The room user is used only when both attendee names are null
                                    // or empty. Example: an attendee with an empty first name and
                                    // a null last name, plus a room user with id 42 who is not the
                                    // profile, gives that user's name as firstName and 42 as
                                    // attendeeId, while the last name and avatar still come from
                                    // the attendee.
                                    if (firstName.isNullOrEmpty()) {
                                        if (lastName.isNullOrEmpty()) {
                                            val companionUser = users
                                                .firstOrNull { it.id != profile.id }

                                            companionUser?.let {
                                                firstName = companionUser.name
                                                priorityId = companionUser.id
                                            }
                                        }
                                    }

                                    // These two flags drive the sort order. eventId below is the
                                    // constructor's profileId, not profile.id, and isOnline is
                                    // always false.
                                    val isActive = room.userCount > 0
                                    val isInvitation = room.invitationStatus == ChatRoom.InvitationStatus.PENDING

                                    ChatItem(
                                        eventId = profileId,
                                        attendeeId = priorityId,
                                        isUnread = room.unread > 0,
                                        isOnline = false,
                                        isPending = isInvitation,
                                        firstName = firstName,
                                        lastName = lastName,
                                        imageUrl = avatar,
                                        lastMessage = message.text,
                                        lastUpdateTime = message.createdDate,
                                        isActive = isActive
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
        // switchMapMaybe drops the previous lookup on each new session list. Maybe.fromCallable
        // completes empty when no session's eventId equals profileId. flatMap merges the loading
        // states of every matched session.
        return chatsService.observeSessions()
            .switchMapMaybe { activeSessions ->
                Maybe.fromCallable<ChatServices.Session> { activeSessions.firstOrNull { it.eventId == profileId } }
            }
            .flatMap(ChatServices.Session::observeLoadingState)
    }

    /**
     * Filter out all rooms from list that don't have any visible actions (rooms without messages).
     */
    private object ActiveRoomFilter {
        fun filterActive(chats: List<ChatItem>): List<ChatItem> {
            // Rooms whose last message has no text are dropped, so rooms without messages never
            // reach the list.
            return chats.filter { it.lastMessage != null }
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
            // Booleans sort false before true, so reversing puts pending invitations first, then
            // active rooms.
            val invitationOrderComparator = compareBy(ChatItem::isPending).reversed()

            val activityComparator = compareBy(ChatItem::isActive).reversed()
            val activityOrderComparator = invitationOrderComparator.thenComparing(activityComparator)

            // The arguments are swapped to sort newest first, and compareValues ranks null lowest,
            // so undated items fall after dated ones. Example: times 100 and 200 sort as 200, 100.
            val dateComparator = Comparator<ChatItem> { chat1, chat2 ->
                compareValues(chat2.lastUpdateTime?.time, chat1.lastUpdateTime?.time)
            }

            val comparator = activityOrderComparator.then(dateComparator)

            // sortedWith is stable, so items equal on all keys keep their input order.
            return chats.sortedWith(comparator)
        }
    }
}
