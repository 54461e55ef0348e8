/*
 * Tracks which rooms have a status sync in flight and exposes that as a stream. syncHistory and
 * syncUpdates each fetch a RoomStatus and write its invitation status to the database, but both go
 * through getOrStart with the same string room key, so whichever call comes first decides the
 * operation a later caller shares. The in-flight map is republished on every change, which is what
 * isSyncing observes.
 */
package com.allenex.eventicious.services.chats;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.db.EventDatabase2;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import garnevan.GarneVanClient;
import garnevan.data.RoomStatus;

/**
 * Keeps track of current status of synchronization with server for each room.
 */
final class SyncTracker {

    /**
     * Each change publishes a new copy of the map, so a snapshot already handed out is never
     * altered; the empty default makes isSyncing emit false at once.
     */
    private final BehaviorRelay<Map<String, Completable>> inFlight = BehaviorRelay.createDefault(new HashMap<>());

    private final GarneVanClient garneVan;
    private final EventDatabase2.ChatDao database;

    SyncTracker(GarneVanClient garneVan, EventDatabase2.ChatDao database) {
        this.garneVan = garneVan;
        this.database = database;
    }

    /**
     * Emits the current state immediately and again whenever any room's entry is added or removed,
     * so the same value may repeat.
     */
    Observable<Boolean> isSyncing(long roomId) {
        return inFlight.map(map -> containsRoom(roomId, map));
    }

    private static Boolean containsRoom(long roomId, Map map) {
        return map.containsKey(String.valueOf(roomId));
    }

    /**
     * The result is lazy: nothing is fetched until it is subscribed, yet the room counts as
     * syncing as soon as this returns. If the room already has an entry, the new sync is discarded
     * and the existing one returned.
     */
    Completable syncHistory(long roomId) {
        final String key = String.valueOf(roomId);
        final Completable sync = garneVan.getUserInfo(key)
                .flatMapCompletable(this::saveResult);

        return getOrStart(key, sync);
    }

    private CompletableSource saveResult(RoomStatus status) {
        return database.updateInvitationStatus(status.getId(), ChatMapper.toInvitationStatus(status.getStatus()));
    }

    Completable syncUpdates(long roomId) {
        final String key = String.valueOf(roomId);
        final Completable sync = garneVan.getUserProfile(key)
                .flatMapCompletable(this::saveSnapshot);

        return getOrStart(key, sync);
    }

    private CompletableSource saveSnapshot(RoomStatus status) {
        return database.updateInvitationStatus(status.getId(), ChatMapper.toInvitationStatus(status.getStatus()));
    }

    // shares a single running operation per room until it finishes
    private synchronized Completable getOrStart(String roomId, Completable source) {
        Completable sync = inFlight.getValue().get(roomId);

        if (sync == null) {
            // share() gives concurrent subscribers a single upstream subscription; doFinally sits
            // after share, so the entry is removed as soon as any one subscriber completes, fails
            // or disposes.
            sync = source.toObservable()
                    .share()
                    .flatMapCompletable(SyncTracker::complete)
                    .doFinally(() -> release(roomId));
            put(roomId, sync);
        }

        return sync;
    }

    private static CompletableSource complete(Object o) {
        return Completable.complete();
    }

    private void release(String roomId) {
        remove(roomId);
    }

    /**
     * Uses the same monitor as getOrStart and remove, so copying, changing and publishing the map
     * never interleave between these methods.
     */
    private synchronized void put(String roomId, Completable sync) {
        final Map<String, Completable> map = new HashMap<>(inFlight.getValue());
        map.put(roomId, sync);
        inFlight.accept(map);
    }

    private synchronized void remove(String roomId) {

        final Map<String, Completable> map = new HashMap<>(inFlight.getValue());
        map.remove(roomId);
        inFlight.accept(map);
    }
}
