/*
 * Keeps the local chat database in step with the garnevan server, one room at a time. Background
 * history syncs are queued by requestSync into a relay whose pipeline, built in the constructor,
 * loads the room, skips rooms still PENDING, fetches a history page and writes the messages and a
 * history range in one database batch. fetchRoomMessages instead fetches a room's topic, name and
 * recent messages and, as side effects, opens live subscriptions that keep inserting new messages.
 * Those subscriptions are held in a CompositeDisposable until dispose is called.
 */
package com.allenex.eventicious.services.chats;

import android.annotation.SuppressLint;

import com.jakewharton.rxrelay2.PublishRelay;
import com.jakewharton.rxrelay2.Relay;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.ChatMessageEntity;
import com.allenex.eventicious.db.entities.ChatRoom;
import com.allenex.eventicious.logging.Logger2;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import garnevan.GarneVanClient;
import garnevan.data.Message;
import garnevan.data.MessageList;

/**
 * Saves a snapshot of the chat to the disk.
 */
final class ChatSync {

    private final GarneVanClient garneVan;
    private final EventDatabase2.ChatDao database;

    /**
     * Holds the live room subscriptions opened by fetchRoomMessages until dispose.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * A PublishRelay keeps nothing, so each request is handled only by the subscription attached
     * in the constructor.
     */
    private final Relay<SyncRequest> requests = PublishRelay.create();

    @SuppressLint("CheckResult")
    ChatSync(EventDatabase2.ChatDao database, GarneVanClient garneVan) {
        this.garneVan = garneVan;
        this.database = database;

        // distinct() remembers every request seen for the life of this object, so asking again for
        // the same room and date (compared by SyncRequest.equals) is ignored even after the first
        // sync has finished. Each failure is logged and turned into completion so one bad room
        // does not end the stream.
        requests.distinct()
                .flatMapCompletable(request -> Completable.wrap(syncRoom(database, garneVan, request))
                        .doOnError(ChatSync::logFailure)
                        .onErrorComplete())
                .subscribeOn(Schedulers.io())
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer());
    }

    /**
     * After the filter a PENDING room yields nothing, so the sync completes without contacting the
     * server.
     */
    private CompletableSource syncRoom(EventDatabase2.ChatDao database, GarneVanClient garneVan, SyncRequest request) {
        return database.getRoom(request.roomId)
                .filter(ChatSync::isNotPending)
                .flatMapCompletable(room -> fetchHistory(garneVan, request, room));
    }

    private static boolean isNotPending(ChatRoom room) {
        return room.getStatus() != ChatRoom.Status.PENDING;
    }

    /**
     * Passes the request date and a limit of 50 to getRoomHistory and stores whatever page comes
     * back.
     */
    private CompletableSource fetchHistory(GarneVanClient garneVan, SyncRequest request, ChatRoom room) {
        return garneVan
                .getRoomHistory(request.roomId, request.date, 50, null)
                .flatMapCompletable(history -> storeHistory(room, history));
    }

    /**
     * No fallback bounds are given, so a history range is saved only when the page holds messages.
     */
    private CompletableSource storeHistory(ChatRoom room, MessageList history) {
        return storeMessages(room, history.getMessages(), null, null);
    }

    /**
     * Call order matters: live message updates are subscribed as soon as the topic arrives, the
     * typing subscription after the name arrives, and the result is the recent history. The topic
     * and name are only passed along. Subscriptions already opened stay active if a later step
     * fails, and each call adds new ones.
     */
    Single<List<Message>> fetchRoomMessages(String roomId) {
        return garneVan.getRoomTopic(roomId)
                .doOnSuccess(topic -> subscribeUpdates(roomId, topic))
                .flatMap((Function<String, SingleSource<String>>) topic -> fetchRoom(roomId, topic))
                .doOnSuccess(topic -> subscribeMessages(roomId, topic))
                .flatMap((Function<String, SingleSource<? extends List<Message>>>) topic -> fetchRecentMessages(roomId, topic));
    }

    /**
     * Every list the server pushes is converted and inserted; an error is logged and ends this
     * subscription.
     */
    private void subscribeUpdates(String roomId, String ignored) {
        disposables.add(garneVan.subscribeMessages(roomId)
                .flatMapCompletable(this::saveMessages)
                .subscribe(Functions.EMPTY_ACTION, ChatSync::logFailure));
    }

    private static void logFailure(Throwable e) {
        Logger2.debug("Chat", e);
    }

    private SingleSource fetchRoom(String roomId, String ignored) {
        return garneVan.getRoomName(roomId);
    }

    /**
     * Each list emitted by subscribeTypingUsers is handed to removeRooms, which deletes by those
     * ids in a single batch.
     */
    private void subscribeMessages(String roomId, String ignored) {
        disposables.add(garneVan.subscribeTypingUsers(roomId)
                .flatMapCompletable(this::removeRooms)
                .subscribe(Functions.EMPTY_ACTION, ChatSync::logError));
    }

    private static void logError(Throwable e) {
        Logger2.debug("Chat", e);
    }

    private SingleSource fetchRecentMessages(String roomId, String ignored) {
        return garneVan.getRoomHistory(roomId, null, 50, null)
                .map(MessageList::getMessages);
    }

    /**
     * Queues a background history sync; a repeat of an earlier room and date pair is dropped by
     * distinct.
     */
    void requestSync(String roomId, Date date) {
        requests.accept(new SyncRequest(roomId, date));
    }

    /**
     * A disposed CompositeDisposable also disposes anything added to it later, so subscriptions
     * opened after this end at once.
     */
    void dispose() {
        disposables.dispose();
    }

    private Completable removeRooms(List<String> rooms) {
        return database.executeBatch(new Completable[]{database.remove(rooms)});
    }

    /**
     * Conversion runs inside fromCallable so a parse failure in ChatMapper becomes an error of the
     * Completable rather than a thrown exception.
     */
    private Completable saveMessages(List<Message> messages) {
        return Single.fromCallable(() -> convertMessages(messages))
                .flatMapCompletable(this::insertMessages);
    }

    private static List convertMessages(List messages) {
        final List entities = new ArrayList<>(messages.size());
        for (Message message : (List<Message>) messages) {
            entities.add(ChatMapper.toMessage(message));
        }
        return entities;
    }

    private CompletableSource insertMessages(List entities) {
        return database.executeBatch(new Completable[]{database.insertMessages(entities)});
    }

    private Completable storeMessages(
            ChatRoom room, List<Message> messages, Date historyStartDate, Date historyEndDate
    ) {
        return Single.fromCallable(() -> toMessageEntities(messages))
                .flatMapCompletable(entities -> saveHistoryBatch(historyStartDate, historyEndDate, room, entities));
    }

    private static List toMessageEntities(List messages) {
        List entities = new ArrayList<>(messages.size());
        for (Object message : messages) {
            entities.add(ChatMapper.toMessage((Message) message));
        }
        return entities;
    }

    /**
     * Builds one batch: the message insert always comes first, then, when both bounds are known, a
     * history range record covering those messages.
     */
    private CompletableSource saveHistoryBatch(Date historyStartDate, Date historyEndDate, ChatRoom room, List entities) {
        final List batch = new ArrayList<>();
        batch.add(database.insertMessages(entities));

        final List<String> ids = new ArrayList<>(entities.size());

        Date batchStartDate = null;
        Date batchEndDate = null;

        boolean synced = false;

        // Example: messages created at 10:02, 10:01 and 10:00 arrive in that order, giving a range
        // from 10:00 to 10:02 with synced true and the three ids.
        if (!entities.isEmpty()) {
            // the time order is reversed after fetching.
            batchStartDate = ((ChatMessageEntity) entities.get(entities.size() - 1)).getCreated();
            batchEndDate = ((ChatMessageEntity) entities.get(0)).getCreated();

            ids.addAll(kotlin.collections.CollectionsKt.map(entities, ChatMessageEntity::getId));

            synced = true;
        }

        // With no messages the caller's bounds are used and synced stays false; if those are null
        // too, only the empty insert is sent.
        if (batchStartDate == null) {
            batchStartDate = historyStartDate;
        }
        if (batchEndDate == null) {
            batchEndDate = historyEndDate;
        }

        if (batchStartDate != null && batchEndDate != null) {
            final Completable saveRange = database.saveHistoryRange(
                    room.getId(), batchStartDate, batchEndDate, synced, ids
            );

            batch.add(saveRange);
        }

        // The raw cast passes the untyped list to executeBatch as a collection of Completables.
        return database.executeBatch((Collection) batch);
    }

    /**
     * Key for distinct(): equality and hash use both fields, so the same room with a different
     * date counts as a new request.
     */
    private static class SyncRequest {

        final String roomId;
        final Date date;

        private SyncRequest(String roomId, Date date) {
            this.roomId = roomId;
            this.date = date;
        }

        @java.lang.Override
        public boolean equals(java.lang.Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            SyncRequest that = (SyncRequest) o;
            return Objects.equals(roomId, that.roomId) &&
                    Objects.equals(date, that.date);
        }

        @java.lang.Override
        public int hashCode() {
            return Objects.hash(roomId, date);
        }
    }
}
