/*
 * Keeps the device's favorites for the current event in step with the server while the app is in
 * the foreground. App-state changes start or stop a chain that follows the current event id. For
 * that event, it triggers a sync at once, every five minutes, and on each login. Each sync sends
 * pending local additions and removals, records the newest server timestamp per event, and may
 * fetch server changes since then. The results are applied to the local store in one batch. Local
 * edits and the sync chain share one single-thread scheduler.
 */
package com.allenex.eventicious.services.favorites;

import android.content.Context;
import android.util.Pair;

import com.allenex.eventicious.api.FavoritesApi;
import com.allenex.eventicious.api.mobile.entities.operations.FavoriteRequestCreate;
import com.allenex.eventicious.api.mobile.entities.operations.FavoriteResponseCreate;
import com.allenex.eventicious.api.mobile.entities.operations.FavoriteResponseDelete;
import com.allenex.eventicious.api.mobile.entities.operations.FavoriteType;
import com.allenex.eventicious.api.mobile.entities.operations.FavoritesRequest;
import com.allenex.eventicious.api.mobile.entities.operations.FavoritesResponse;
import com.allenex.eventicious.api.mobile.entities.operations.OperationRequestDelete;
import com.allenex.eventicious.db.DatabaseFacade;
import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.db.entities.Favorite.EntityType;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.Preferences;
import com.allenex.eventicious.services.app.BadgeService;
import com.allenex.eventicious.services.app.state.AppState;
import com.allenex.eventicious.services.auth.AuthAction;
import com.allenex.eventicious.services.auth.AuthComponents;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.utils.DeviceUtils;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.collections.CollectionsKt;

public final class FavoritesService implements FavoritesController.FavoritesInteractor {

    private static final String TAG = "Favorites";
    /**
     * Preference key for the per-event timestamp, in epoch millis, of the newest server favorite
     * seen. A value of 0 means everything will be fetched.
     */
    private static final String FAVORITES_SYNC_TIME = "favorites.sync_time";
    // Event id that marks the absence of a current event
    private static final long EVENT_ID_NONE = -1L;

    /**
     * Used only to run the batch of local write operations built from a server response.
     */
    private final DatabaseFacade preferences;
    private final CurrentEventApi.CurrentEventController eventSource;
    private final EventDatabase2.FavoriteDao favoriteStore;
    private final FavoritesApi favoritesApi;
    /**
     * Decides per event whether server changes are fetched after a push.
     */
    private final AuthComponents.UserSessionStore syncGate;
    private final AuthComponents.AuthApi authEvents;
    private final Preferences syncPolicy;
    private final String deviceId;
    /**
     * Single-thread executor, so work subscribed here for sync and local edits starts on one
     * thread in submission order.
     */
    private final Scheduler scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    /**
     * Holds the sync chain while it runs. stopSync clears it so background state leaves no timer
     * running.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public FavoritesService(
            Context context,
            DatabaseFacade preferences,
            CurrentEventApi.CurrentEventController eventSource,
            EventDatabase2.FavoriteDao favoriteStore,
            FavoritesApi favoritesApi,
            BadgeService.AppStatus appStatus,
            AuthComponents.UserSessionStore syncGate,
            AuthComponents.AuthApi authEvents,
            Preferences syncPolicy
    ) {
        this.preferences = preferences;
        this.eventSource = eventSource;
        this.favoriteStore = favoriteStore;
        this.favoritesApi = favoritesApi;
        this.syncGate = syncGate;
        this.authEvents = authEvents;
        this.syncPolicy = syncPolicy;

        this.deviceId = DeviceUtils.getAndroidId(context);
        // Each app-state emission either starts or stops sync; the subscription itself is not kept
        // in disposables.
        appStatus.getState().subscribe(this::onAppState);
    }

    private void onAppState(final AppState state) {
        if (AppState.FOREGROUND.equals(state)) {
            startSync();
        } else {
            stopSync();
        }
    }

    private void startSync() {
        // distinctUntilChanged stops repeated emissions of the same event id from restarting the
        // timer. switchMap drops the old event's triggers when the id changes.
        // concatMapCompletable runs syncs one after another, so a trigger arriving mid-sync waits.
        // Both subscribe handlers are empty, so errors are swallowed.
        disposables.add(eventSource.events()
                //Use just current event id
                .map(CurrentEventApi.EventState::eventId)
                .distinctUntilChanged()
                //Switch to the sync triggers of the current event
                .switchMap(this::syncFavorites)
                //Sync with the server on each trigger
                .concatMapCompletable(this::syncWithServer)
                .subscribeOn(scheduler)
                .subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()));
    }

    /**
     * Returns the sync triggers for one event, each mapped to that event id: an interval that
     * fires immediately and then every five minutes, merged with login actions. With no current
     * event it completes empty, so no sync runs.
     */
    private ObservableSource<Long> syncFavorites(Long eventId) {
        if (EVENT_ID_NONE == eventId) {
            Logger2.debug(TAG, "Favorites update is turned off: no current event");
            return Observable.empty();
        }

        Logger2.debug(TAG, "Favorites update is turned on");

        //Start sync by timer (5 min) or login action
        return Observable.merge(Observable.interval(0L, 5L, TimeUnit.MINUTES)
                        .doOnNext(FavoritesService::logTimerSync),
                authEvents.observeAuthActions()
                        .filter(FavoritesService::isLoginAction)
                        .doOnNext(FavoritesService::logAuthSync)
                        .doOnNext(this::syncOnAuth))
                .map(o -> keepValue(eventId, o));
    }

    private static void logTimerSync(Long timer) {
        Logger2.debug(TAG, "Sync favorites by timer [%s]", timer);
    }

    private static boolean isLoginAction(AuthAction authAction) {
        return authAction.getType() == AuthAction.Type.LOGIN;
    }

    private static void logAuthSync(AuthAction authAction) {
        Logger2.debug(TAG, "Sync favorites by auth action");
    }

    /**
     * The reset uses the event id carried by the action. The next fetch for that event then starts
     * from Date(0) and returns all of its server favorites.
     */
    private void syncOnAuth(AuthAction authAction) {
        //Reset favorites sync time after auth action
        resetSyncTime(authAction.getEventId());
    }

    /**
     * clear disposes the running chain but leaves the container usable, so a later foreground
     * state can add a new chain.
     */
    private void stopSync() {
        disposables.clear();
    }

    /**
     * Writes the local change on the shared scheduler. The server is not contacted here; the
     * pending row is picked up by the next syncWithServer.
     */
    @Override
    public Completable addFavorite(long eventId, long sessionId, boolean observeStorageState) {
        return updateFavorite(eventId, sessionId, EntityType.SESSION, observeStorageState);
    }

    /**
     * Delegates with the ATTENDEE entity type, the same way addFavorite uses SESSION.
     */
    @Override
    public Completable removeFavorite(long eventId, long attendeeId, boolean observeStorageState) {
        return updateFavorite(eventId, attendeeId, EntityType.ATTENDEE, observeStorageState);
    }

    private Completable updateFavorite(
            long eventId,
            long ownerId,
            EntityType entityType,
            boolean observeStorageState
    ) {
        return favoriteStore.setFavorite(eventId, ownerId, entityType, deviceId, observeStorageState)
                .subscribeOn(scheduler);
    }

    /**
     * Synchronize favorites with the server.
     */
    private Completable syncWithServer(final long eventId) {
        // Pending additions and removals are read together, then become one request; the response
        // becomes local writes. onErrorComplete turns any failure into completion, so one failed
        // sync does not end the concatMap chain and later triggers still run.
        return Single.zip(
                favoriteStore.getPendingAdditions(eventId, deviceId),
                favoriteStore.getPendingRemovals(eventId, deviceId),
                Pair::new)
                .map(this::buildSyncRequest)
                .flatMap((FavoritesRequest r) -> sendSyncRequest(eventId, r))
                .flatMapCompletable(r -> buildLocalOperations(eventId, r))
                .onErrorComplete(FavoritesService::ignoreError);
    }

    private FavoritesRequest buildSyncRequest(final Pair<List<Favorite>, List<Favorite>> pair) {
        final List<Favorite> toAdd = pair.first;
        final List<Favorite> toRemove = pair.second;

        final List<FavoriteRequestCreate> add = new ArrayList<>(toAdd.size());
        for (Favorite favorite : toAdd) {
            final FavoriteType favoriteType = toFavoriteType(favorite.getEntityType());
            // Additions whose entity type maps to no FavoriteType are left out of the request and
            // stay pending locally.
            if (null != favoriteType) {
                add.add(new FavoriteRequestCreate(favorite.getOwnerId(),
                        favorite.getEntityId(),
                        favoriteType,
                        deviceId));
            }
        }

        // Removals carry only the favorite's id, with no type or device.
        final List<OperationRequestDelete> delete = new ArrayList<>(toRemove.size());
        for (Favorite favorite : toRemove) {
            delete.add(new OperationRequestDelete(favorite.getId()));
        }

        return new FavoritesRequest(add, delete);
    }

    /**
     * The sync time is saved from the push response before the optional fetch, so the fetch starts
     * after the newest favorite the server just returned.
     */
    private SingleSource<FavoritesResponse> sendSyncRequest(final long eventId, final FavoritesRequest request) {
        return favoritesApi.syncFavorites(request)
                .doOnSuccess(r -> saveSyncResponse(eventId, r))
                .flatMap((FavoritesResponse r) -> handleSyncResponse(eventId, r));
    }

    private void saveSyncResponse(final long eventId, final FavoritesResponse response) {
        saveSyncTime(eventId, response.getCreates());
    }

    /**
     * Without a current user for the event, the push response itself is applied locally. Otherwise
     * the server is asked for favorites updated since the stored sync time, and that response is
     * what buildLocalOperations receives.
     */
    private SingleSource<FavoritesResponse> handleSyncResponse(final long eventId, final FavoritesResponse response) {
        return !syncGate.hasCurrentUser(eventId) ? Single.just(response) :
                favoritesApi.getFavorites(new Date(getSyncTime(eventId)))
                        .doOnSuccess(r -> applyServerChanges(eventId, r));
    }

    /**
     * Only advances the stored sync time; the local writes for this response happen later, in
     * buildLocalOperations.
     */
    private void applyServerChanges(long eventId, FavoritesResponse response) {
        saveSyncTime(eventId, response.getCreates());
    }

    /**
     * Creates need an id, an entity id and a known type, and are skipped otherwise. A delete uses
     * its id when present, or else falls back to entity id plus type. All writes run through one
     * executeBatch call.
     */
    private CompletableSource buildLocalOperations(
            final long eventId,
            final FavoritesResponse response
    ) {
        final List operations = new ArrayList<>();
        for (FavoriteResponseCreate rc : response.getCreates()) {
            final EntityType entityType = toEntityType(rc.getType());

            if (null == rc.getId() || null == rc.getEntityId() || null == entityType) {
                continue;
            }

            operations.add(favoriteStore.saveSynced(eventId,
                    rc.getEntityId(),
                    entityType,
                    rc.getId(),
                    deviceId,
                    rc.getUpdatedAt()));
        }

        for (FavoriteResponseDelete rd : response.getDeletes()) {
            if (null != rd.getId()) {
                operations.add(favoriteStore.deleteById(rd.getId()));
                continue;
            }

            final EntityType entityType = toEntityType(rd.getType());
            if (null == rd.getEntityId() || null == entityType) {
                continue;
            }

            operations.add(favoriteStore.deleteByEntity(eventId, rd.getEntityId(), entityType));
        }

        return preferences.executeBatch(operations);
    }

    /**
     * Defaults to 0, which becomes new Date(0) in the fetch when no time has been stored for the
     * event.
     */
    private long getSyncTime(long eventId) {
        return syncPolicy.getLong(eventId, FAVORITES_SYNC_TIME, 0L);
    }

    private void  resetSyncTime(long eventId) {
        syncPolicy.putLong(eventId, FAVORITES_SYNC_TIME, 0L);
    }

    /**
     * Fold step: a null updatedAt counts as 0, so it never raises the maximum.
     */
    private static Long maxSyncTime(Long max, FavoriteResponseCreate favorite) {
        return Math.max(max, null != favorite.getUpdatedAt() ?
                favorite.getUpdatedAt().getTime() : 0L);
    }

    private void saveSyncTime(long eventId, List<FavoriteResponseCreate> list) {
        // Example: with stored 1000 and creates updated at 800 and 1500, the fold gives 1500 and
        // 1500 is stored. An empty list folds to 0, so the stored value stays.
        long newSyncTime = CollectionsKt.fold(list, 0L, FavoritesService::maxSyncTime);
        long syncTime = getSyncTime(eventId);

        // Taking the max keeps the stored time from going backwards; only resetSyncTime lowers it.
        syncPolicy.putLong(eventId, FAVORITES_SYNC_TIME, Math.max(syncTime, newSyncTime));
    }

    /**
     * Maps a local type to the API type, returning null for a null or unmapped value. Callers skip
     * such items.
     */
    private static FavoriteType toFavoriteType(EntityType entityType) {
        if (null == entityType) {
            return null;
        }

        switch (entityType) {
            case ATTENDEE:
                return FavoriteType.ATTENDEE;
            case SESSION:
                return FavoriteType.SESSION;
        }

        return null;
    }

    private static EntityType toEntityType(FavoriteType favoriteType) {
        if (null == favoriteType) {
            return null;
        }

        switch (favoriteType) {
            case ATTENDEE:
                return EntityType.ATTENDEE;
            case SESSION:
                return EntityType.SESSION;
        }

        return null;
    }

    /**
     * Replaces each trigger value, whether tick count or auth action, with the event id that
     * downstream sync needs.
     */
    private static Long keepValue(final Long value, final Object o) {
        return value;
    }

    /**
     * Always true, so every error is converted into completion.
     */
    private static boolean ignoreError(final Throwable e) {
        return true;
    }
}
