/*
 * Favorite toggle for one session in the current event, keyed by device id. observeEnabled tracks
 * the stored flag and rebinds when the current event changes. setEnabled writes the flag for the
 * event current at subscription, reloads the session, and sends its title to analytics with a
 * label for the originating screen. Favorites are stored with entity type SESSION, which keeps
 * them apart from attendee favorites in the same DAO.
 */
package com.allenex.eventicious.services.favorites;

import android.text.TextUtils;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Event2;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.logging.Logger2;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.content.CurrentEventApi;

import io.reactivex.Completable;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class FavoriteEntityInteractorSession implements FavoritesController.AlarmSettings {

    /**
     * Screen the toggle was triggered from; used only to pick the analytics label.
     */
    public enum Source {
        SCHEDULE, FAVORITES, SESSION
    }

    private final EventDatabase2.FavoriteDao favoritesDao;
    private final EventDatabase2.SessionRepositoryApi sessionDao;
    private final CurrentEventApi.CurrentEventController provider;
    private final Tracker analytics;

    private final Source source;
    private final String deviceId;
    private final long sessionId;

    public FavoriteEntityInteractorSession(CurrentEventApi.CurrentEventController provider,
                                           EventDatabase2.FavoriteDao favoritesDao,
                                           EventDatabase2.SessionRepositoryApi sessionDao,
                                           Tracker analytics,
                                           Source source, String deviceId, long sessionId) {
        this.provider = provider;
        this.favoritesDao = favoritesDao;
        this.sessionDao = sessionDao;
        this.analytics = analytics;

        this.source = source;
        this.deviceId = deviceId;
        this.sessionId = sessionId;
    }

    @Override
    public Observable<Boolean> observeEnabled() {
        // switchMap cancels the query for the previous event, so only the latest event's flag is
        // emitted.
        return provider
                .events()
                .map(CurrentEventApi.EventState::eventId)
                .switchMap(this::findFavorite);
    }

    private ObservableSource<Boolean> findFavorite(Long currentEventId) {
        return favoritesDao.observeIsFavorite(
                currentEventId,
                sessionId,
                Favorite.EntityType.SESSION,
                deviceId);
    }

    @Override
    public Completable setEnabled(boolean enabled) {
        // Only the first event id is used. If the session lookup comes back empty, the Completable
        // completes without tracking.
        return provider
                .events()
                .map(CurrentEventApi.EventState::eventId)
                .firstElement()
                .flatMap(currentEventId -> updateFavorite(enabled, currentEventId))
                .map(Event2::getTitle)
                .doOnSuccess(title -> trackFavoriteEvent(enabled, title))
                .ignoreElement();
    }

    private MaybeSource<? extends Event2> updateFavorite(boolean enabled, Long currentEventId) {
        return favoritesDao
                .setFavorite(
                        currentEventId,
                        sessionId,
                        Favorite.EntityType.SESSION,
                        deviceId,
                        enabled
                )
                .andThen(sessionDao.findSession(currentEventId, sessionId));
    }

    /**
     * Enabling reports onSessionOpened and disabling reports onSessionClosed, each with the
     * session title and the label from sourceName.
     */
    private void trackFavoriteEvent(boolean enabled, String title) {
        final String source = sourceName(this.source);

        // isEmpty is true for null, so a source without a label logs a warning and skips tracking
        // instead of sending a null label.
        if (TextUtils.isEmpty(source)) {
            Logger2.warn("FavoriteSession", "Unable to track favorite session event: '%s' source is not supported", this.source);
            return;
        }

        if (enabled) {
            analytics.onSessionOpened(title, source);
        } else {
            analytics.onSessionClosed(title, source);
        }
    }

    /**
     * Each of the three Source values has a label; the null return is reached only by a value the
     * switch does not list.
     */
    private static String sourceName(Source source) {
        switch (source) {
            case SCHEDULE:
                return "fromSchedule";
            case SESSION:
                return "fromSession";
            case FAVORITES:
                return "fromFavorites";
        }
        return null;
    }
}
