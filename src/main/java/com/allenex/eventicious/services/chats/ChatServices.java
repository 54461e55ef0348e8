/*
 * Entry point for chat features: it only holds a SessionManager and declares the contracts the
 * chat code shares. A SessionManager hands out one Session per event. A Session reports connection
 * and loading state, changes room subscriptions, and sends, resends and deletes messages.
 * RoomSubscription and RoomProvider are per-room views built on top of these.
 */
package com.allenex.eventicious.services.chats;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.allenex.eventicious.db.entities.ChatRoom;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.Date;
import java.util.List;

public final class ChatServices {

    @NonNull
    private final SessionManager sessionManager;

    public ChatServices(@NonNull SessionManager sessionManager) {
        this.sessionManager = sessionManager;
    }

    @NonNull
    public SessionManager getSessionManager() {
        return sessionManager;
    }

    public interface SessionManager {
        @NonNull
        Observable<List<Session>> observeSessions();

        @NonNull
        Maybe<Session> getSession(long eventId);
    }

    public interface Session {
        @NonNull
        Observable<Session.State> observeState();

        @NonNull
        Observable<LoadingState> observeLoadingState();

        @NonNull
        Observable<Boolean> isSubscribed(long eventId);

        void markRead(@NonNull String room, @NonNull Date version);

        @NonNull
        Completable subscribe(long eventId);

        @NonNull
        Completable unsubscribe(long eventId);

        long getEventId();

        @NonNull
        Completable deleteMessage(@NonNull String id);

        @NonNull
        Completable sendMessage(long eventId, @NonNull String message);

        /**
         * ChatSession's sendMessage calls this with a null user id and passes the plain text as
         * message.
         */
        @NonNull
        Completable uploadFile(@Nullable String userId, long eventId, @NonNull String message);

        @NonNull
        Completable resendMessage(@NonNull String messageId);

        @NonNull
        Completable joinRoom(@NonNull String userId);

        enum LoadingState {
            LOADING,
            IDLE
        }

        /**
         * ChatSession goes from STOPPED to STARTING on start, to STARTED after login, back to
         * STARTING on each reconnect, and to STOPPING on stop.
         */
        enum State {
            STARTED,
            STARTING,
            STOPPED,
            STOPPING
        }
    }

    public interface RoomSubscription {
        @NonNull
        Completable subscribe();

        @NonNull
        Completable unsubscribe();

        @NonNull
        Observable<Boolean> isSubscribed();
    }

    public interface RoomProvider {
        @NonNull
        Observable<ChatRoom> observeRoom();

        @NonNull
        Maybe<ChatRoom> loadRoom();
    }
}
