/*
 * Finds the direct chat room between the attendee and the current profile of one event. loadRoom
 * reads once: it takes the event's current profile, takes its id and asks the chat store for the
 * direct room between attendeeId and that id; an empty step yields an empty result. observeRoom
 * follows the profile instead, skipping id -1 and switching to a new room stream whenever the
 * profile id changes, so only the latest profile's room is emitted.
 */
package com.allenex.eventicious.services.chats;

import androidx.annotation.NonNull;

import com.allenex.eventicious.db.EventDatabase2.ChatDao;
import com.allenex.eventicious.db.EventDatabase2.Profiles;
import com.allenex.eventicious.db.entities.ChatRoom;
import com.allenex.eventicious.db.entities.Profile2;
import com.allenex.eventicious.services.chats.ChatServices.RoomProvider;

import io.reactivex.Maybe;
import io.reactivex.Observable;

public final class RoomProviderImpl implements RoomProvider {

    private final long eventId;
    private final long attendeeId;
    private final Profiles roomStore;
    private final ChatDao chatStore;

    public RoomProviderImpl(long eventId, long attendeeId, Profiles roomStore, ChatDao chatStore) {
        this.eventId = eventId;
        this.attendeeId = attendeeId;
        this.roomStore = roomStore;
        this.chatStore = chatStore;
    }

    @NonNull
    @Override
    public Maybe<ChatRoom> loadRoom() {
        return roomStore.getCurrentProfile(eventId)
                .map(Profile2::getId)
                .flatMap(this::queryRoom);
    }

    @NonNull
    private Maybe<ChatRoom> queryRoom(final Long userId) {
        return chatStore.getDirectRoom(attendeeId, userId);
    }

    @NonNull
    @Override
    public Observable<ChatRoom> observeRoom() {
        return roomStore.observeProfile(eventId)
                .map(Profile2::getId)
                .filter(RoomProviderImpl::isValidRoomId)
                .switchMap(this::watchRoom);
    }

    /**
     * Profile id -1 is dropped here, so no room query runs for it; loadRoom has no such check.
     */
    private static boolean isValidRoomId(Long id) {
        return id != -1L;
    }

    @NonNull
    private Observable<ChatRoom> watchRoom(final Long userId) {
        return chatStore.observeDirectRoom(attendeeId, userId);
    }
}
