/*
 * Runs one chat connection for one attendee in one event: it owns a GarneVanClient, publishes
 * connection and loading state through two relays, and reconnects after a backoff delay. start()
 * moves to STARTING and registers as the client's listener; the connect callback then logs in,
 * moves to STARTED, syncs rooms through ChatRoomSync and resends unsent messages. An outgoing
 * message is first written by ChatDao, then sent over the client; the stored row is either
 * replaced with the server's copy or marked ERROR. stop() disposes all work and disconnects, while
 * disconnect and error callbacks schedule a reconnect unless a stop is under way.
 */
package com.allenex.eventicious.services.chats;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jakewharton.rxrelay2.BehaviorRelay;
import com.allenex.eventicious.ByteUtilsKt;
import com.allenex.eventicious.HashUtilsKt;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.EventDatabase2.ChatDao;
import com.allenex.eventicious.db.entities.ChatMessage;
import com.allenex.eventicious.db.entities.ChatMessageEntity;
import com.allenex.eventicious.db.entities.ChatRoom;
import com.allenex.eventicious.db.entities.ChatRoomEntity;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.net.Tls12SocketFactory;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.chats.ChatServices.Session;
import com.allenex.eventicious.services.notifications.NotificationsFacade.NotificationDisplay;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.nio.charset.StandardCharsets;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;

import kotlin.Pair;

import garnevan.GarneVanClient;
import garnevan.api.GarneVanApiException;
import garnevan.api.websocket.network.ConnectListener;
import garnevan.data.LoginResult;
import garnevan.data.Message;

final class ChatSession implements Session, ConnectListener {

    /**
     * Holds the login chain and the reconnect timers. After stop() disposes it, RxJava disposes
     * anything added to it at once, so later connects and timers on this instance never run.
     */
    @NonNull
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts at STOPPED. Sends and subscription changes proceed only while this holds STARTED,
     * which is set after a successful login, not by start().
     */
    @NonNull
    private final BehaviorRelay<State> stateRelay = BehaviorRelay.createDefault(State.STOPPED);

    /**
     * LOADING from start() or a connect callback until login, room sync and pending sends finish
     * or fail; any disconnect or error sets IDLE.
     */
    @NonNull
    private final BehaviorRelay<LoadingState> loadingRelay = BehaviorRelay.createDefault(LoadingState.IDLE);

    // Ids of messages that are being sent right now, so that one message is not sent twice at once
    @NonNull
    private final List<String> pendingMessageIds = new ArrayList<>();

    @NonNull
    private final GarneVanClient client;

    @NonNull
    private final ChatRoomSync roomSync;

    @NonNull
    private final SyncTracker roomController;

    @NonNull
    private final ChatSessionInfo info;

    @NonNull
    private final EventDatabase2.ChatDao chatStore;

    @NonNull
    private final ExponentialBackoff backoff;

    /**
     * The same client and store are handed to ChatRoomSync and SyncTracker, so all three work over
     * one connection. The backoff is built once and reset on every start, stop and connect
     * callback.
     */
    ChatSession(@NonNull ChatSessionInfo info,
                @NonNull EventDatabase2.ChatDao store,
                @NonNull Preferences preferences,
                @NonNull NotificationDisplay notificationDisplay) {

        this.info = info;
        this.chatStore = store;
        client = new GarneVanClient(info.getServer(), new GarneVanClient.Settings(
                30000L,
                30000L,
                true,
                10000L,
                null,
                createSocketFactory()
        ), new GarneVanLogger());

        roomSync = new ChatRoomSync(info, store, preferences, client, notificationDisplay);
        roomController = new SyncTracker(client, store);

        backoff = new ExponentialBackoff(2000.0, 30000.0, 2.0);
    }

    @NonNull
    @Override
    public Observable<State> observeState() {
        return stateRelay;
    }

    @NonNull
    @Override
    public Observable<LoadingState> observeLoadingState() {
        return loadingRelay;
    }

    @NonNull
    @Override
    public Observable<Boolean> isSubscribed(long eventId) {
        // Answers from SyncTracker alone; unlike subscribe and unsubscribe, it does not check that
        // the session is started.
        return roomController.isSyncing(eventId);
    }

    @NonNull
    @Override
    public Completable subscribe(long eventId) {
        // Rejected unless STARTED, so callers get ChatConnectionException while the login is still
        // running or after stop().
        if (stateRelay.getValue() != State.STARTED) {
            return Completable.error(new ChatConnectionException("Can't change a room status when chat session is not started"));
        }

        // Subscribing asks the tracker for syncHistory on this event id; unsubscribing asks it for
        // syncUpdates instead.
        return roomController.syncHistory(eventId);
    }

    @NonNull
    @Override
    public Completable unsubscribe(long eventId) {
        if (stateRelay.getValue() != State.STARTED) {
            return Completable.error(new ChatConnectionException("Can't change a room status when chat session is not started"));
        }

        return roomController.syncUpdates(eventId);
    }

    @NonNull
    @Override
    public Completable uploadFile(@Nullable String chatId, long eventId, @NonNull String filePath) {
        // The message row is written to the store before any network call, so a text that fails to
        // send stays stored and can be resent. The send then continues on the io scheduler.
        return chatStore.createMessage(chatId, info.getAttendeeId(), eventId, filePath)
                .observeOn(Schedulers.io())
                .flatMapCompletable(entry -> sendRoomMessage(eventId, entry));
    }

    @NonNull
    private Completable sendRoomMessage(long eventId, @NonNull ChatDao.ChatEntry entry) {
        return sendToRoom(eventId, entry);
    }

    @NonNull
    @Override
    public Completable sendMessage(long eventId, @NonNull String message) {
        // Plain text takes the same path as uploadFile with a null chat id, landing in the
        // argument uploadFile calls filePath.
        return uploadFile(null, eventId, message);
    }

    @NonNull
    @Override
    public Completable resendMessage(@NonNull String id) {
        // Reloads the stored entry by id, so the retry sees the room's current status rather than
        // the one at first send.
        return chatStore.getMessageEntry(id)
                .observeOn(Schedulers.io())
                .flatMapCompletable(this::retryMessage);
    }

    @NonNull
    private Completable retryMessage(@NonNull ChatDao.ChatEntry entry) {
        // The recipient's id takes the place eventId has in a fresh send; it is the name looked up
        // on the server when the room is not yet SYNCED.
        return sendToRoom(entry.getRecipient().getId(), entry);
    }

    @NonNull
    private Completable sendToRoom(long eventId, @NonNull ChatDao.ChatEntry entry) {
        // Holding the monitor makes the state check and the pending-id claim one step, so stop()
        // or a second send of the same id cannot slip in between.
        synchronized (this) {
            if (stateRelay.getValue() != State.STARTED) {
                // When not started, the stored message is first marked ERROR and the caller then
                // gets ChatConnectionException. The id is never added to the pending list on this
                // path.
                return chatStore.updateStatus(entry.getMessage(), ChatMessage.Status.ERROR)
                        .subscribeOn(chatStore.scheduler())
                        .ignoreElement()
                        .andThen(Completable.error(
                                new ChatConnectionException("Can't send a message when chat session is not started")));
            }

            synchronized (this) {
                // A send for an id already in flight completes at once without sending, so
                // overlapping sends or resends deliver only one copy.
                if (pendingMessageIds.contains(entry.getMessage().getId())) {
                    return Completable.complete();
                }
                pendingMessageIds.add(entry.getMessage().getId());
            }

            // An unsynced room has no server id yet. It is resolved with getUserIdByName on the
            // decimal string of eventId (15 becomes "15"), and the message goes to the returned
            // id.
            if (entry.getRoom().getStatus() != ChatRoom.Status.SYNCED) {
                return client.getUserIdByName(String.valueOf(eventId))
                        .onErrorResumeNext(error -> handleSendError(entry, error))
                        .flatMapCompletable(roomId -> sendMessageTo(entry, roomId))
                        .doFinally(() -> releaseRoomMessage(entry));
            }

            // A synced room already holds the server id, so the message goes straight to it. Both
            // paths release the id in doFinally, which runs on completion, error and dispose, so a
            // failed message can be tried again.
            return sendChatMessage(entry.getRoom().getId(), entry.getMessage())
                    .doFinally(() -> releaseMessage(entry));
        }
    }

    @NonNull
    private Single<String> handleSendError(ChatDao.ChatEntry entry, Throwable error) {
        // An invalid-user or invalid-room answer to the lookup deletes the local room instead of
        // flagging the message. Any other error marks the message ERROR. Both paths end in the
        // mapped error, so nothing is sent afterwards.
        final Throwable mappedError = mapError(error);

        if (mappedError instanceof ChatException) {
            return chatStore.executeBatch(new Completable[]{chatStore.deleteRoom(entry.getRoom().getId())})
                    .andThen(Single.error(mappedError));
        }

        return chatStore.updateStatus(entry.getMessage(), ChatMessage.Status.ERROR)
                .subscribeOn(chatStore.scheduler())
                .ignoreElement()
                .andThen(Single.error(mappedError));
    }

    @NonNull
    private Completable sendMessageTo(@NonNull ChatDao.ChatEntry entry,
                                      @NonNull String roomId) {
        return sendChatMessage(roomId, entry.getMessage());
    }

    private void releaseRoomMessage(@NonNull ChatDao.ChatEntry entry) {
        synchronized (this) {
            pendingMessageIds.remove(entry.getMessage().getId());
        }
    }

    private void releaseMessage(@NonNull ChatDao.ChatEntry entry) {
        synchronized (this) {
            pendingMessageIds.remove(entry.getMessage().getId());
        }
    }

    @NonNull
    @Override
    public Completable deleteMessage(@NonNull String id) {
        return chatStore.deleteMessage(id)
                .subscribeOn(chatStore.scheduler());
    }

    @NonNull
    private Completable sendChatMessage(@NonNull String roomId, @NonNull ChatMessage message) {
        // On success the server's reply is mapped by ChatMapper and replaces the local row. On
        // failure the row is marked ERROR before the mapped error is emitted.
        return client.sendMessage(roomId, message.getText())
                .onErrorResumeNext(error -> handleMessageError(message, error))
                .map(ChatMapper::toMessage)
                .flatMapCompletable(entity -> saveMessage(message, entity));
    }

    @NonNull
    private Single<Message> handleMessageError(ChatMessage message, Throwable error) {
        return chatStore.updateStatus(message, ChatMessage.Status.ERROR)
                .flatMap(localMessage -> toErrorSingle(error, localMessage));
    }

    /**
     * The updated message is only awaited, so the ERROR status is stored before the error travels
     * on; its value is not used.
     */
    @NonNull
    private Single<Message> toErrorSingle(Throwable error, ChatMessage ignored) {
        return Single.error(mapError(error));
    }

    @NonNull
    private Completable saveMessage(@NonNull ChatMessage message,
                                    @NonNull ChatMessageEntity savedEntity) {

        return chatStore.replaceMessage(savedEntity, message);
    }

    @NonNull
    @Override
    public Completable joinRoom(@NonNull String chatId) {
        // Only rooms with unread messages reach the server. For those, markAsRead is called, then
        // the local unread count is set to 0 and the room is saved. A room with 0 unread completes
        // without any call.
        return chatStore.getRoom(chatId)
                .filter(ChatSession::hasUnread)
                .flatMapCompletable(room -> joinRoomSession(chatId, room));
    }

    private static boolean hasUnread(ChatRoom room) {
        return room.getUnread() > 0;
    }

    @NonNull
    private Completable joinRoomSession(@NonNull String chatId, ChatRoom room) {
        // The cast assumes the store hands back ChatRoomEntity instances. Any other ChatRoom fails
        // the Completable with ClassCastException, and by then the server has already been told
        // the room was read.
        return client.markAsRead(chatId)
                .andThen(Single.just(room)
                        .cast(ChatRoomEntity.class)
                        .doOnSuccess(ChatSession::clearUnread)
                        .flatMapCompletable(chatStore::updateRoom));
    }

    private static void clearUnread(ChatRoomEntity room) {
        room.setUnread(0);
    }

    @Override
    public long getEventId() {
        return info.getEventId();
    }

    @Override
    public void markRead(@NonNull String room, @NonNull Date version) {
        // Forwards the version to ChatRoomSync; unlike joinRoom, the stored unread count is not
        // touched here.
        roomSync.setRoomVersion(room, version);
    }

    /**
     * Registering as listener is all start() does toward a connection; STARTED is set later, in
     * the login step of the connect callback.
     */
    synchronized void start() {
        Logger2.debug("Chat", "Start %s", this);

        backoff.reset();

        stateRelay.accept(State.STARTING);
        loadingRelay.accept(LoadingState.LOADING);

        client.addListener(this);
    }

    /**
     * Leaves the state at STOPPING, which both reconnect paths treat like STOPPED. Disposing the
     * composite cancels a running login chain and any pending reconnect timer.
     */
    synchronized void stop() {
        Logger2.debug("Chat", "Stop %s", this);

        backoff.reset();

        stateRelay.accept(State.STOPPING);
        loadingRelay.accept(LoadingState.IDLE);

        disposables.dispose();
        roomSync.dispose();
        client.disconnect();
    }

    @Override
    public void connect(String sessionID) {
        // Each connect callback resets the backoff, so the next failure starts again from the
        // first delay.
        backoff.reset();
        loadingRelay.accept(LoadingState.LOADING);

        // Order matters here. STARTED is set right after login and before room sync, so sends made
        // during the sync are accepted. Pending messages are resent only after the sync completes.
        // On any failure the error is logged and loading goes IDLE; if login itself failed, the
        // state stays STARTING.
        final Disposable disposable = Single.fromCallable(this::createCredentials)
                .flatMap(this::login)
                .doOnSuccess(this::onLoggedIn)
                .map(LoginResult::getUserId)
                .flatMapCompletable(roomSync::sync)
                .andThen(sendPendingMessages())
                .doOnComplete(this::markLoadingDone)
                .subscribe(Functions.EMPTY_ACTION, error -> {
                    logConnectionError(error);
                    markLoadingDone();
                });

        disposables.add(disposable);
    }

    // The login is the attendee id, the password is the hex of its digest
    @NonNull
    private Pair createCredentials() throws NoSuchAlgorithmException {
        // For attendee 42 the username is "42" and the password is the 32 lowercase hex characters
        // of the MD5 of the UTF-8 bytes of "42". Locale.US keeps the case mapping independent of
        // the device locale.
        final String username = String.valueOf(info.getAttendeeId());

        final byte[] digest = HashUtilsKt.digestBytes(username.getBytes(StandardCharsets.UTF_8), HashUtilsKt.md5Digest());
        final String password = ByteUtilsKt.toHex(digest).toLowerCase(Locale.US);

        return new Pair(username, password);
    }

    @NonNull
    private Single<LoginResult> login(@NonNull Pair credentials) {
        // The raw kotlin Pair forces these casts; createCredentials always puts two Strings in it.
        return client.login((String) credentials.getFirst(), (String) credentials.getSecond());
    }

    private void onLoggedIn(LoginResult ignored) {
        stateRelay.accept(State.STARTED);
    }

    private void markLoadingDone() {
        loadingRelay.accept(LoadingState.IDLE);
    }

    private static void logConnectionError(@NonNull Throwable error) {
        Logger2.error("Chat", "Chat session failed", error);
    }

    @Override
    public synchronized void onDisconnected(boolean closedByServer) {
        Logger2.debug("Chat", "Disconnect %s: closed by server = %s", this, closedByServer);

        loadingRelay.accept(LoadingState.IDLE);

        // A disconnect while STARTING or STARTED schedules a reconnect. backoff.increase() runs on
        // every such failure, and only start, stop or a connect callback resets it. The timer sits
        // in the composite, so stop() cancels it.
        if ((stateRelay.getValue() != State.STOPPED) && (stateRelay.getValue() != State.STOPPING)) {
            Logger2.debug("Chat", "Restart %s", this);

            backoff.increase();

            final long delay = backoff.remainingDelay();
            disposables.add(Completable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(this::reconnectAfterDisconnect));
        }
    }

    private void reconnectAfterDisconnect() {
        // The state is read again after the wait because stop() may have run in the meantime. A
        // reconnect moves back to STARTING and registers as listener again.
        if ((stateRelay.getValue() != State.STOPPED) && (stateRelay.getValue() != State.STOPPING)) {
            stateRelay.accept(State.STARTING);
            client.addListener(this);
        }
    }

    @Override
    public synchronized void onError(Throwable error) {
        Logger2.debug("Chat", "Error %s: %s", this, error.getMessage());

        loadingRelay.accept(LoadingState.IDLE);

        // Errors follow the same restart rule as disconnects. An error followed by a disconnect
        // therefore schedules two timers and increases the backoff twice.
        if ((stateRelay.getValue() != State.STOPPED) && (stateRelay.getValue() != State.STOPPING)) {
            Logger2.debug("Chat", "Restart %s", this);

            backoff.increase();

            final long delay = backoff.remainingDelay();
            disposables.add(Completable.timer(delay, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(this::reconnectAfterError));
        }
    }

    private void reconnectAfterError() {
        // Same recheck as after a disconnect; both reconnect routines do identical work.
        if ((stateRelay.getValue() != State.STOPPED) && (stateRelay.getValue() != State.STOPPING)) {
            stateRelay.accept(State.STARTING);
            client.addListener(this);
        }
    }

    @NonNull
    @Override
    public String toString() {
        return String.format(Locale.US, "ChatSession[server=%s,attendeeId=%s,eventId=%s]",
                info.getServer(), info.getAttendeeId(), info.getEventId());
    }

    @NonNull
    private Completable sendPendingMessages() {
        // Loads this attendee's unsent messages as one list and resends them through
        // resendMessage, so each one goes through the pending-id check.
        return chatStore.getUnsentMessages(info.getAttendeeId())
                .flatMapCompletable(this::sendEach);
    }

    @NonNull
    private Completable sendEach(@NonNull List<ChatMessage> entries) {
        final List<Completable> completables = new ArrayList<>(entries.size());

        for (ChatMessage entry : entries) {
            // Each resend's completion is delayed 100 ms and its error is swallowed, and concat
            // runs them in order. Three unsent messages that all succeed therefore take at least
            // 300 ms, and one failure never stops the rest.
            final Completable sendCompletable = resendMessage(entry.getId())
                    .delay(100, TimeUnit.MILLISECONDS)
                    .onErrorComplete();

            completables.add(sendCompletable);
        }

        return Completable.concat(completables);
    }

    @NonNull
    private Throwable mapError(Throwable error) {
        // Only a GarneVanApiException carrying a server error whose code is error-invalid-user or
        // error-invalid-room becomes a ChatException subtype. Any other error, including one with
        // a null server error, passes through unchanged.
        if (error instanceof GarneVanApiException) {
            final GarneVanApiException apiError = (GarneVanApiException)error;

            if (apiError.getError() != null) {
                if (Objects.equals(apiError.getError().getCode(), "error-invalid-user")) {
                    return new ChatInvalidUserException(apiError.getError());
                }
                else if (Objects.equals(apiError.getError().getCode(), "error-invalid-room")) {
                    return new ChatInvalidRoomException(apiError.getError());
                }
            }
        }

        return error;
    }

    @Nullable
    private static SSLSocketFactory createSocketFactory() {

        //  Before Lollipop a custom TLS socket factory is used;
        //  null means the default one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            try {
                return new Tls12SocketFactory();
            }
            catch (KeyManagementException | NoSuchAlgorithmException e) {
                // The failure is only logged; the method then falls through and returns null, as
                // it does on newer versions.
                Logger2.warn("GarneVan", "Unable to create TLS Socket Factory. Chats may not work");
            }
        }

        return null;
    }
}
