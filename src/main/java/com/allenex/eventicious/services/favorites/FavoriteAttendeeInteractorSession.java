/*
 * Favorite toggle for one attendee, scoped to the device id and to whatever event the
 * current-event controller reports. observeEnabled follows the stored favorite flag and rebinds to
 * the new event each time the current event changes. setEnabled takes the current event once,
 * writes the favorite row, reloads the attendee, and reports the change to analytics with the
 * attendee's full name and the screen it came from.
 */
package com.allenex.eventicious.services.favorites;

import com.allenex.eventicious.db.EventDatabase2;
import com.allenex.eventicious.db.entities.Attendee;
import com.allenex.eventicious.db.entities.Favorite;
import com.allenex.eventicious.services.analytics.Tracker;
import com.allenex.eventicious.services.content.CurrentEventApi;
import com.allenex.eventicious.ui.attendees.AttendeeNamesKt;
import com.allenex.eventicious.ui.attendees.details.AttendeeKey;

import io.reactivex.Completable;
import io.reactivex.MaybeSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;

public final class FavoriteAttendeeInteractorSession implements FavoritesController.AlarmSettings {

    private final EventDatabase2.FavoriteDao favoritesDao;
    private final EventDatabase2.AttendeeDao attendeeDao;
    private final CurrentEventApi.CurrentEventController provider;
    private final Tracker analytics;

    /**
     * Screen the toggle came from; it only affects the analytics labels.
     */
    private final AttendeeKey.Source source;
    private final String deviceId;
    private final long attendeeId;

    public FavoriteAttendeeInteractorSession(CurrentEventApi.CurrentEventController provider,
                                             EventDatabase2.FavoriteDao favoritesDao,
                                             EventDatabase2.AttendeeDao attendeeDao,
                                             Tracker analytics,
                                             AttendeeKey.Source source, String deviceId, long attendeeId) {
        this.provider = provider;
        this.favoritesDao = favoritesDao;
        this.attendeeDao = attendeeDao;
        this.analytics = analytics;

        this.source = source;
        this.deviceId = deviceId;
        this.attendeeId = attendeeId;
    }

    @Override
    public Observable<Boolean> observeEnabled() {
        // switchMap drops the previous event's database query, so emitted values always refer to
        // the latest event id.
        return provider
                .events()
                .map(CurrentEventApi.EventState::eventId)
                .switchMap(this::findFavorite);
    }

    private ObservableSource<Boolean> findFavorite(Long currentEventId) {
        return favoritesDao.observeIsFavorite(
                currentEventId,
                attendeeId,
                Favorite.EntityType.ATTENDEE,
                deviceId);
    }

    @Override
    public Completable setEnabled(boolean enabled) {
        // firstElement uses only the event current at subscription; later event changes do not
        // repeat the write.
        return provider
                .events()
                .map(CurrentEventApi.EventState::eventId)
                .firstElement()
                .flatMap(currentEventId -> updateFavorite(enabled, currentEventId))
                .map(AttendeeNamesKt::formatFullName)
                .doOnSuccess(displayName -> trackFavoriteEvent(enabled, displayName))
                .ignoreElement();
    }

    /**
     * The favorite write completes before the attendee is queried. An empty lookup lets setEnabled
     * complete without any analytics call, although the write has already happened.
     */
    private MaybeSource<Attendee> updateFavorite(boolean enabled, Long currentEventId) {
        return favoritesDao
                .setFavorite(
                        currentEventId,
                        attendeeId,
                        Favorite.EntityType.ATTENDEE,
                        deviceId,
                        enabled
                )
                .andThen(attendeeDao.getAttendee(currentEventId, attendeeId));
    }

    /**
     * Role and origin label come from the source: SPEAKER reports a speaker "fromSpeaker", and
     * ATTENDEE reports an attendee "fromAttendee". A source matching neither case records nothing.
     * Enabled maps to onAttendeeAdded and disabled to onAttendeeRemoved.
     */
    private void trackFavoriteEvent(boolean enabled, String displayName) {
        switch (source) {
            case SPEAKER:
                if (enabled) {
                    analytics.onAttendeeAdded(Attendee.Role.SPEAKER, displayName, "fromSpeaker");
                } else {
                    analytics.onAttendeeRemoved(Attendee.Role.SPEAKER, displayName, "fromSpeaker");
                }
                break;

            case ATTENDEE:
                if (enabled) {
                    analytics.onAttendeeAdded(Attendee.Role.ATTENDEE, displayName, "fromAttendee");
                } else {
                    analytics.onAttendeeRemoved(Attendee.Role.ATTENDEE, displayName, "fromAttendee");
                }
                break;
        }
    }
}
