/*
 * Applies one room's subscribe, unsubscribe and isSubscribed calls to the session held by the
 * SessionManager. Every call looks up the session with attendeeId, passed as the manager's eventId
 * argument, and then hands roomId to it. When no session exists, the Maybe is empty, so subscribe
 * and unsubscribe complete without doing anything.
 */
package com.allenex.eventicious.services.chats;

import androidx.annotation.NonNull;

import com.allenex.eventicious.services.chats.ChatServices.RoomSubscription;
import com.allenex.eventicious.services.chats.ChatServices.Session;
import com.allenex.eventicious.services.chats.ChatServices.SessionManager;

import io.reactivex.Completable;
import io.reactivex.Observable;

public final class RoomSubscriptionImpl implements RoomSubscription {

    private final long attendeeId, roomId;
    private final SessionManager sessionManager;

    public RoomSubscriptionImpl(@NonNull SessionManager sessionManager, long attendeeId, long roomId) {
        this.sessionManager = sessionManager;
        this.attendeeId = attendeeId;
        this.roomId = roomId;
    }

    @NonNull
    @Override
    public Completable subscribe() {
        return sessionManager.getSession(attendeeId).flatMapCompletable(this::subscribeIn);
    }

    @NonNull
    private Completable subscribeIn(@NonNull Session chat) {
        return chat.subscribe(roomId);
    }

    @NonNull
    @Override
    public Completable unsubscribe() {
        return sessionManager.getSession(attendeeId).flatMapCompletable(this::unsubscribeIn);
    }

    @NonNull
    private Completable unsubscribeIn(@NonNull Session chat) {
        return chat.unsubscribe(roomId);
    }

    @NonNull
    @Override
    public Observable<Boolean> isSubscribed() {
        // With no session this stream completes without emitting, so observers get neither true
        // nor false.
        return sessionManager.getSession(attendeeId)
                .flatMapObservable(this::isSubscribedIn);
    }

    @NonNull
    private Observable<Boolean> isSubscribedIn(Session chat) {
        return chat.isSubscribed(roomId);
    }
}
