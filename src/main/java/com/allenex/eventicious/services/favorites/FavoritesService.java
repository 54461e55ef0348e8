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

import io.reactivex.e_2;
import io.reactivex.internal.functions.Functions;
import io.reactivex.n;
import io.reactivex.q;
import io.reactivex.t;
import io.reactivex.u;
import io.reactivex.y;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import kotlin.collections.l;

public final class FavoritesService implements FavoritesController.FavoritesInteractor {

    private static final String TAG = "Favorites";
    private static final String FAVORITES_SYNC_TIME = "favorites.sync_time";
    // Event id that marks the absence of a current event
    private static final long EVENT_ID_NONE = -1L;

    private final DatabaseFacade preferences;
    private final CurrentEventApi.CurrentEventController eventSource;
    private final EventDatabase2.FavoriteDao favoriteStore;
    private final FavoritesApi favoritesApi;
    private final AuthComponents.UserSessionStore syncGate;
    private final AuthComponents.AuthApi authEvents;
    private final Preferences syncPolicy;
    private final String deviceId;
    private final t scheduler = io.reactivex.f.a_2.a(Executors.newSingleThreadExecutor());
    private final io.reactivex.disposables.a_2 disposables = new io.reactivex.disposables.a_2();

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
        appStatus.getState().d(this::onAppState);
    }

    private void onAppState(final AppState state) {
        if (AppState.FOREGROUND.equals(state)) {
            startSync();
        } else {
            stopSync();
        }
    }

    private void startSync() {
        disposables.a(eventSource.events()
                //Use just current event id
                .h(CurrentEventApi.EventState::eventId)
                .j()
                //Switch to the sync triggers of the current event
                .k(this::syncFavorites)
                //Sync with the server on each trigger
                .d(this::syncWithServer)
                .b(scheduler)
                .a(Functions.c, Functions.b()));
    }

    private q syncFavorites(Long eventId) {
        if (EVENT_ID_NONE == eventId) {
            Logger2.debug(TAG, "Favorites update is turned off: no current event");
            return n.f();
        }

        Logger2.debug(TAG, "Favorites update is turned on");

        //Start sync by timer (5 min) or login action
        return n.b(n.a(0L, 5L, TimeUnit.MINUTES)
                        .b(FavoritesService::logTimerSync),
                authEvents.observeAuthActions()
                        .a(FavoritesService::isLoginAction)
                        .b(FavoritesService::logAuthSync)
                        .b(this::syncOnAuth))
                .h(o -> keepValue(eventId, o));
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

    private void syncOnAuth(AuthAction authAction) {
        //Reset favorites sync time after auth action
        resetSyncTime(authAction.getEventId());
    }

    private void stopSync() {
        disposables.c();
    }

    @Override
    public io.reactivex.a_2 addFavorite(long eventId, long sessionId, boolean observeStorageState) {
        return updateFavorite(eventId, sessionId, EntityType.SESSION, observeStorageState);
    }

    @Override
    public io.reactivex.a_2 removeFavorite(long eventId, long attendeeId, boolean observeStorageState) {
        return updateFavorite(eventId, attendeeId, EntityType.ATTENDEE, observeStorageState);
    }

    private io.reactivex.a_2 updateFavorite(
            long eventId,
            long ownerId,
            EntityType entityType,
            boolean observeStorageState
    ) {
        return favoriteStore.setFavorite(eventId, ownerId, entityType, deviceId, observeStorageState)
                .b(scheduler);
    }

    /**
     * Synchronize favorites with the server.
     */
    private io.reactivex.a_2 syncWithServer(final long eventId) {
        return u.a(
                favoriteStore.getPendingAdditions(eventId, deviceId),
                favoriteStore.getPendingRemovals(eventId, deviceId),
                Pair::new)
                .e(this::buildSyncRequest)
                .a((FavoritesRequest r) -> sendSyncRequest(eventId, r))
                .d(r -> buildLocalOperations(eventId, r))
                .a((Throwable e) -> ignoreError(e));
    }

    private FavoritesRequest buildSyncRequest(final Pair<List<Favorite>, List<Favorite>> pair) {
        final List<Favorite> toAdd = pair.first;
        final List<Favorite> toRemove = pair.second;

        final List<FavoriteRequestCreate> add = new ArrayList<>(toAdd.size());
        for (Favorite favorite : toAdd) {
            final FavoriteType favoriteType = toFavoriteType(favorite.getEntityType());
            if (null != favoriteType) {
                add.add(new FavoriteRequestCreate(favorite.getOwnerId(),
                        favorite.getEntityId(),
                        favoriteType,
                        deviceId));
            }
        }

        final List<OperationRequestDelete> delete = new ArrayList<>(toRemove.size());
        for (Favorite favorite : toRemove) {
            delete.add(new OperationRequestDelete(favorite.getId()));
        }

        return new FavoritesRequest(add, delete);
    }

    private y sendSyncRequest(final long eventId, final FavoritesRequest request) {
        return favoritesApi.syncFavorites(request)
                .c(r -> saveSyncResponse(eventId, r))
                .a((FavoritesResponse r) -> handleSyncResponse(eventId, r));
    }

    private void saveSyncResponse(final long eventId, final FavoritesResponse response) {
        saveSyncTime(eventId, response.getCreated());
    }

    private y handleSyncResponse(final long eventId, final FavoritesResponse response) {
        return !syncGate.hasCurrentUser(eventId) ? u.a(response) :
                favoritesApi.getFavorites(new Date(getSyncTime(eventId)))
                        .c(r -> applyServerChanges(eventId, r));
    }

    private void applyServerChanges(long eventId, FavoritesResponse response) {
        saveSyncTime(eventId, response.getCreated());
    }

    private e_2 buildLocalOperations(
            final long eventId,
            final FavoritesResponse response
    ) {
        final List operations = new ArrayList<>();
        for (FavoriteResponseCreate rc : response.getCreated()) {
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

        for (FavoriteResponseDelete rd : response.getDeleted()) {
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

    private long getSyncTime(long eventId) {
        return syncPolicy.getLong(eventId, FAVORITES_SYNC_TIME, 0L);
    }

    private void  resetSyncTime(long eventId) {
        syncPolicy.putLong(eventId, FAVORITES_SYNC_TIME, 0L);
    }

    private static Long maxSyncTime(Long max, FavoriteResponseCreate favorite) {
        return Math.max(max, null != favorite.getUpdatedAt() ?
                favorite.getUpdatedAt().getTime() : 0L);
    }

    private void saveSyncTime(long eventId, List<FavoriteResponseCreate> list) {
        long newSyncTime = l.a(list, 0L, FavoritesService::maxSyncTime);
        long syncTime = getSyncTime(eventId);

        syncPolicy.putLong(eventId, FAVORITES_SYNC_TIME, Math.max(syncTime, newSyncTime));
    }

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

    private static Long keepValue(final Long value, final Object o) {
        return value;
    }

    private static boolean ignoreError(final Throwable e) {
        return true;
    }
}
