/*
 * Keeps the local chat store in step with the remote chat client for the current attendee. A sync
 * first asks the client for the user's status, which also starts the live update subscription. It
 * then pulls the change set since a version kept in preferences and keeps one newest entry per
 * room. Those entries become store, remove and message-refresh actions that run as one storage
 * batch, ending with a write of the new version. Live updates are turned into one action each and
 * run as their own batch, sharing the disposables, the message helper and the version key with the
 * sync path.
 */
package com.allenex.eventicious.services.chats;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.ChatMessageEntity;
import com.allenex.eventicious.db.entities.ChatRoom;
import com.allenex.eventicious.db.entities.ChatRoomEntity;
import com.allenex.eventicious.db.entities.ChatUserEntity;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.notifications.NotificationsFacade.NotificationDisplay;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import kotlin.collections.CollectionsKt;
import garnevan.GarneVanClient;
import garnevan.data.ChangeSet;
import garnevan.data.Room;
import garnevan.data.RoomUpdate;
import garnevan.data.RemovedRoom;

final class ChatRoomSync {
    private final ChatSessionInfo currentUser;
    private final EventDatabase2.ChatDao storage;
    private final GarneVanClient client;
    private final Preferences preferences;
    /**
     * Built from the same storage and client; every member and message fetch here goes through it,
     * and setRoomVersion forwards to it.
     */
    private final ChatSync roomSync;
    /**
     * Receives, through cancel, the list that saveRoom emits each time StoreRoom stores a room.
     */
    private final NotificationDisplay topicSubscriber;
    /**
     * Holds at most the one live update subscription, because subscribeRooms clears it before
     * adding a new one.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    ChatRoomSync(ChatSessionInfo currentUser,
                        EventDatabase2.ChatDao storage,
                        Preferences preferences,
                        GarneVanClient client,
                        NotificationDisplay topicSubscriber) {
        this.currentUser = currentUser;
        this.storage = storage;
        this.client = client;
        this.preferences = preferences;
        this.topicSubscriber = topicSubscriber;
        this.roomSync = new ChatSync(storage, client);
    }

    /**
     * The user-updates subscription is started as a side step before the room fetch. Calling this
     * again replaces the earlier subscription in the same disposables.
     */
    Completable sync(String clientId) {
        // The status value, not clientId, flows into fetchRooms, which reads the version from
        // preferences instead of its argument. dedupeByLatest runs before mergeRooms so each room
        // id yields at most one action, and the whole list goes to a single executeBatch call.
        return client.getUserStatus(clientId)
                .doOnSuccess(status -> onSynced(clientId, status))
                .flatMap(id -> fetchRooms(id))
                .map(this::dedupeByLatest)
                .flatMap(change -> mergeRooms(change))
                .flatMapCompletable(storage::executeBatch);
    }

    /**
     * The status string is not read; each successful status call restarts the live subscription
     * for clientId.
     */
    private void onSynced(String clientId, String client) {
        subscribeRooms(clientId);
    }

    private SingleSource<ChangeSet> fetchRooms(String clientId) {
        // This is the stored version, or the epoch when none has been saved for this attendee yet.
        final Date fromDate = loadVersion();
        return client.getChangesSince(fromDate);
    }

    private SingleSource<List<Completable>> mergeRooms(ChangeSet changeSet) {
        // Zips four independent queries. A failure in any one fails the merge, so no batch runs
        // and the version action never executes.
        return Single.zip(
                roomsToActions(changeSet.getRooms()),          // List<StoreRoom>
                subscriptionsToActions(changeSet.getRemovedRooms()),   // List<RemoveRoom>
                collectActions(currentUser, changeSet.getRooms(), changeSet.getRemovedRooms()), // List<SaveMessages>
                lastRoomDate(changeSet),                           // Date?
                (storeRooms, removeRooms, syncRooms, versionDate) -> {
                    // One extra slot is reserved for the version write.
                    final List<Completable> actions =
                            new ArrayList<Completable>(storeRooms.size() + removeRooms.size() + syncRooms.size() + 1);
                    // perform() is called while the list is built; store actions come first, then
                    // removals, then message refreshes.
                    for (Action action : storeRooms) actions.add(action.perform());
                    for (Action action : removeRooms) actions.add(action.perform());
                    for (Action action : syncRooms) actions.add(action.perform());
                    // The version write is a deferred action placed after every room action, so it
                    // happens only when the batch subscribes to it.
                    actions.add(Completable.fromAction(() -> storeVersion(versionDate)));

                    return actions;
                });
    }

    private void storeVersion(Date versionDate) {
        saveVersion(versionDate);
    }

    /**
     * Non-direct rooms are dropped here, yet their ids still exclude them in collectActions, so
     * they get no action at all.
     */
    private Single<List<StoreRoom>> roomsToActions(List<Room> rooms) {
        return Observable.fromIterable(rooms)
                .filter(ChatRoomSync::isDirect)
                .map(ChatMapper::toRoom)
                .flatMapSingle(this::buildRoomSync)
                .toList();
    }

    private static boolean isDirect(Room room) {
        return room.getType() == Room.Type.DIRECT;
    }

    private SingleSource<StoreRoom> buildRoomSync(ChatRoomEntity room) {
        // zip subscribes both fetches and builds the action only when members and messages have
        // both arrived; either failure fails the whole merge.
        return Single.zip(fetchMembers(room.getId()),
                fetchMessages(room.getId()),
                (members, messages) -> createRoomAction(room, members, messages));
    }

    private StoreRoom createRoomAction(ChatRoomEntity room, List<ChatUserEntity> members, List<ChatMessageEntity> messages) {
        return new StoreRoom(
                currentUser.getAttendeeId(),
                storage,
                room,
                members,
                messages,
                topicSubscriber);
    }

    /**
     * Each removed id becomes one RemoveRoom, with no type filter.
     */
    private Single<List<RemoveRoom>> subscriptionsToActions(List<RemovedRoom> removedRooms) {
        return Observable.fromIterable(removedRooms)
                .map(RemovedRoom::getId)
                .map(this::removeRoomAction)
                .toList();
    }

    private RemoveRoom removeRoomAction(String id) {
        return new RemoveRoom(storage, id);
    }

    private Single<List<SaveMessages>> collectActions(
            ChatSessionInfo currentUser,
            List<Room> rooms,
            List<RemovedRoom> removedRooms) {
        // Refreshes messages for locally stored rooms that the change set does not mention.
        // Example: local rooms a, b (pending) and c, change-set room c, removed room d: b is
        // dropped as pending, c is subtracted, d was never local, so only a gets its messages
        // fetched and a SaveMessages action.
        return storage.loadRooms(currentUser.getAttendeeId())
                .map(ChatRoomSync::filterNotPending)
                .map(ChatRoomSync::mapRoomIds)
                .map(commonRoomIds -> toRoomIds(rooms, commonRoomIds))
                .map(roomIds -> toSubscriptionIds(removedRooms, roomIds))
                .flatMapObservable(ids -> Observable.fromIterable((List<String>) ids))
                .flatMapSingle(this::fetchMessages)
                .map(this::saveMessagesAction)
                .toList();
    }

    private static List filterNotPending(List<ChatRoom> rooms) {
        // Filters a copy of the loaded list.
        return CollectionsKt.filter(new ArrayList(rooms), item -> isNotPending((ChatRoom)item));
    }

    private static Boolean isNotPending(ChatRoom item) {
        return item.getStatus() != ChatRoom.Status.PENDING;
    }

    private static List mapRoomIds(List<ChatRoom> rooms) {
        return CollectionsKt.map(rooms, ChatRoom::getId);
    }

    private static List toRoomIds(List<Room> rooms, List<String> commonRoomIds) {
        // minus drops every occurrence of each change-set id, whatever its room type.
        return CollectionsKt.minus((Iterable) commonRoomIds, (Iterable) CollectionsKt.map(rooms, Room::getId));
    }

    private static List<String> toSubscriptionIds(List<RemovedRoom> removedRooms, List<String> roomIds) {
        return CollectionsKt.minus((Iterable) roomIds, (Iterable) CollectionsKt.map(removedRooms, RemovedRoom::getId));
    }

    private SaveMessages saveMessagesAction(List<ChatMessageEntity> messages) {
        return new SaveMessages(storage, messages);
    }

    private Single<Date> lastRoomDate(ChangeSet changeSet) {
        // The stored version is read when this is subscribed, then raised by the change set's room
        // dates.
        return Single.fromCallable(this::loadVersion)
                .map(date -> maxDate(changeSet, date));
    }

    /**
     * Example: stored 1000 ms, rooms dated 900, null and 1500 give 1500. Removal dates never move
     * the version, and if no room is newer the stored value is written back unchanged.
     */
    private static Date maxDate(ChangeSet changeSet, Date date) {
        for (final Room room : changeSet.getRooms()) {
            final Date updateDate = room.getUpdateDate();
            if (updateDate != null && updateDate.compareTo(date) > 0)
                date = updateDate;
        }
        return date;
    }

    void setRoomVersion(String userId, Date date) {
        // Only forwarded to the message helper; no preference is written here.
        roomSync.requestSync(userId, date);
    }

    /**
     * This clears the live subscriptions and stops the message sync helper. It runs no action.
     */
    void dispose() {
        disposables.dispose();
        roomSync.dispose();
    }

    /**
     * Errors are only logged at debug level. The subscription is held in the composite disposable
     * so that dispose() can stop it.
     */
    private void subscribeRooms(String userId) {
        disposables.clear();
        // Failures while building an action are logged and replaced by EmptyAction so the stream
        // goes on. A failure in runAction reaches the subscribe error handler and ends the
        // subscription until subscribeRooms runs again.
        disposables.add(
                client.subscribeUserUpdates(userId)
                        .filter(ChatRoomSync::isDirectUpdate)
                        .flatMapSingle(update -> Single.wrap(handleUpdate(update))
                                .doOnError(ChatRoomSync::logError)
                                .onErrorReturnItem(new EmptyAction()))
                        .flatMapCompletable(this::runAction)
                        .subscribe(Functions.EMPTY_ACTION,
                                ChatRoomSync::logError));
    }

    private static boolean isDirectUpdate(RoomUpdate roomUpdate) {
        // Reads getRoom() for every update, so each update must carry a room.
        return roomUpdate.getRoom().getType() == Room.Type.DIRECT;
    }

    private SingleSource<Action> handleUpdate(RoomUpdate roomUpdate) {
        // Inserted rooms get a MessageSync that also computes the unread count. Updated rooms
        // refresh only the room and members, since StoreRoom gets an empty message list. Removed
        // rooms are deleted by id, and any other type does nothing.
        switch (roomUpdate.getType()) {
            case INSERTED:
                return Single.just(roomUpdate)
                        .map(RoomUpdate::getRoom)
                        .map(ChatMapper::toRoom)
                        .flatMap(room -> addRoomAction(roomUpdate, room));
            case UPDATED:
                return Single.just(roomUpdate)
                        .map(RoomUpdate::getRoom)
                        .map(ChatMapper::toRoom)
                        .flatMap(this::refreshRoomAction);
            case REMOVED:
                return Single.just(roomUpdate)
                        .map(RoomUpdate::getRoom)
                        .map(Room::getId)
                        .map(this::roomRemovalAction);
            default:
                return Single.just(new EmptyAction());
        }
    }

    private SingleSource addRoomAction(RoomUpdate roomUpdate, ChatRoomEntity room) {
        // Fetches use the id of the raw update room, not of the mapped entity.
        return Single.zip(
                fetchMembers(roomUpdate.getRoom().getId()),
                fetchMessages(roomUpdate.getRoom().getId()),
                (members, messages) -> createMessageAction(room, members, messages));
    }

    private MessageSync createMessageAction(ChatRoomEntity room, List<ChatUserEntity> members, List<ChatMessageEntity> messages) {
        return new MessageSync(currentUser, storage, room, members, messages);
    }

    private SingleSource refreshRoomAction(ChatRoomEntity room) {
        // No messages are fetched for an update, only members.
        return fetchMembers(room.getId())
                .map(members -> buildUpdatedRoom(room, members));
    }

    private StoreRoom buildUpdatedRoom(ChatRoomEntity room, List<ChatUserEntity> members) {
        return new StoreRoom(currentUser.getAttendeeId(),
                storage,
                room,
                members,
                Collections.emptyList()
                ,
                topicSubscriber);
    }

    private RemoveRoom roomRemovalAction(String roomId) {
        return new RemoveRoom(storage, roomId);
    }

    private CompletableSource runAction(Action action) {
        // Each live action runs as its own batch, apart from any sync batch.
        return storage.executeBatch(action.perform());
    }

    private static void logError(Throwable e) {
        // Logged under the "Chat" tag at debug level only.
        Logger2.debug("Chat", e);
    }

    private Single<List<ChatUserEntity>> fetchMembers(String roomId) {
        return client.getRoomMembers(roomId)
                .map(ChatMapper::toUsers);
    }

    private Single<List<ChatMessageEntity>> fetchMessages(String roomId) {
        return roomSync.fetchRoomMessages(roomId)
                .map(ChatMapper::toMessages);
    }

    private Date loadVersion() {
        // The key includes the attendee id so each attendee keeps its own version; the default 0
        // means the epoch.
        return new Date(preferences.getLong(String.format(Locale.US, "rooms-version-%s", currentUser.getAttendeeId()), 0L));
    }

    private void saveVersion(Date date) {
        // A null date is stored as 0, which puts the version back at the epoch for the next sync.
        preferences.putLong(String.format(Locale.US, "rooms-version-%s", currentUser.getAttendeeId()), date != null ? date.getTime() : 0L);
    }

    // Keeps only the most recent room or removal entry for each room id.
    private ChangeSet dedupeByLatest(ChangeSet changeSet) {
        // Values are either a Room or a RemovedRoom, so one id listed in both lists competes by
        // update date against removal date.
        final HashMap<String, Object> roomMap = new HashMap<>();
        final List rooms = CollectionsKt.plus(changeSet.getRooms(), changeSet.getRemovedRooms());
        for (Object obj : rooms) {
            final Date updateDate;
            final String roomId;
            if (obj instanceof Room) {
                updateDate = ((Room) obj).getUpdateDate();
                roomId = ((Room) obj).getId();
            } else if (obj instanceof RemovedRoom) {
                updateDate = ((RemovedRoom) obj).getRemoveDate();
                roomId = ((RemovedRoom) obj).getId();
            } else {
                updateDate = null;
                roomId = null;
            }
            // Entries without an id or a date are dropped and reach neither output list.
            if (roomId == null || updateDate == null) continue;
            if (!roomMap.containsKey(roomId)) {
                roomMap.put(roomId, obj);
                continue;
            }
            final Object existingRoom = roomMap.get(roomId);
            // Replacement happens only when the kept entry's date is strictly earlier, so on equal
            // dates the entry met first wins, and rooms come before removals in the combined list.
            // Example: room x updated at 10 and removal of x at 20 leave only the removal; at 20
            // and 20 the room stays.
            if (existingRoom instanceof Room && ((Room) existingRoom).getUpdateDate() != null && ((Room) existingRoom).getUpdateDate().before(updateDate))
                roomMap.put(roomId, obj);
            if (existingRoom instanceof RemovedRoom && ((RemovedRoom) existingRoom).getRemoveDate() != null && ((RemovedRoom) existingRoom).getRemoveDate().before(updateDate))
                roomMap.put(roomId, obj);
        }

        final ArrayList<Room> actualRooms = new ArrayList<>();
        final ArrayList<RemovedRoom> removedRooms = new ArrayList<>();
        // Output order follows the HashMap, not the order of the input lists.
        for (Object obj : roomMap.values()) {
            if (obj instanceof Room) actualRooms.add((Room) obj);
            if (obj instanceof RemovedRoom) removedRooms.add((RemovedRoom) obj);
        }

        // The change set's own date is carried over as it was.
        return new ChangeSet(changeSet.getDate(), actualRooms, removedRooms);
    }

    /**
     * Builds the work for one change as a Completable; sync collects many into one batch, while
     * live updates run one per batch.
     */
    private interface Action {
        Completable perform();
    }

    /**
     * Stands in for unknown update types and for updates whose action could not be built.
     */
    private static class EmptyAction implements Action {
        @Override
        public Completable perform() {
            return Completable.complete();
        }
    }

    private static class StoreRoom implements Action {
        private final long userId;
        private final EventDatabase2.ChatDao storage;
        private final ChatRoomEntity room;
        private final List<ChatUserEntity> members;
        private final List<ChatMessageEntity> messages;
        private final NotificationDisplay topicSubscriber;

        private StoreRoom(long userId,  EventDatabase2.ChatDao storage
                             , ChatRoomEntity room, List<ChatUserEntity> members, List<ChatMessageEntity> messages
                , NotificationDisplay topicSubscriber) {
            this.userId = userId;
            this.storage = storage;
            this.room = room;
            this.members = members;
            this.messages = messages;
            this.topicSubscriber = topicSubscriber;
        }

        @Override
        public Completable perform() {
            // Steps run in sequence, so a failure stops the later ones. The room is saved first,
            // and the list it emits is passed to topicSubscriber.cancel and otherwise discarded.
            // Members are then written, and messages last.
            return storage.saveRoom(room, userId)
                    .doOnSuccess(topicSubscriber::cancel)
                    .flatMapCompletable(this::saveMembers)
                    .andThen(storage.insertMessages(messages));
        }

        /**
         * The emitted list is not used; members come from the field.
         */
        private CompletableSource saveMembers(List<String>s) {
            return storage.saveRoomMembers(room, members);
        }
    }

    private static class RemoveRoom implements Action {
        final String roomId;
        private final EventDatabase2.ChatDao storage;

        private RemoveRoom(EventDatabase2.ChatDao storage, String roomId) {
            this.storage = storage;
            this.roomId = roomId;
        }

        @Override
        public Completable perform() {
            // Only the room id is needed; nothing is fetched for a removal.
            return storage.deleteRoom(roomId);
        }
    }

    /**
     * Used for live inserted rooms; unlike StoreRoom it sets the unread count and calls no topic
     * cancel.
     */
    private static class MessageSync implements Action {
        private final ChatSessionInfo currentUser;
        private final EventDatabase2.ChatDao storage;
        private final ChatRoomEntity room;
        private final List<ChatUserEntity> members;
        private final List<ChatMessageEntity> messages;

        private MessageSync(ChatSessionInfo currentUser,EventDatabase2.ChatDao storage
                           , ChatRoomEntity room
                           , List<ChatUserEntity> members
                           , List<ChatMessageEntity> messages) {
            this.currentUser = currentUser;
            this.storage = storage;
            this.room = room;
            this.members = members;
            this.messages = messages;
        }

        @Override
        public Completable perform() {
            // Unread is the number of messages at the head of the list before the first one sent
            // by the current user. Example: other, other, own, other gives 2; an empty list, or
            // one starting with an own message, gives 0.
            return Observable.fromIterable(messages)
                    .takeWhile(this::isForeignMessage)
                    .count()
                    .map(Long::intValue)
                    .flatMapCompletable(this::markRead);
        }

        private boolean isForeignMessage(ChatMessageEntity entity) {
            return !Objects.equals(entity.getAttendeeId(), currentUser.getAttendeeId());
        }

        private CompletableSource markRead(Integer integer) {
            // Mutates the room entity passed in before it is saved.
            room.setUnread(integer.intValue());
            // The saveRoom result is dropped by ignoreElement, then members and messages are
            // written in order.
            return storage.saveRoom(room, currentUser.getAttendeeId()).ignoreElement().andThen(storage.saveRoomMembers(room, members)).andThen(storage.insertMessages(messages));
        }
    }

    /**
     * Inserts messages only; the room row and its members are left as stored.
     */
    private static class SaveMessages implements Action {
        private final EventDatabase2.ChatDao storage;
        private final List<ChatMessageEntity> messages;

        private SaveMessages(EventDatabase2.ChatDao storage, List<ChatMessageEntity> messages) {
            this.storage = storage;
            this.messages = messages;
        }

        @Override
        public Completable perform() {
            return storage.insertMessages(messages);
        }
    }
}
