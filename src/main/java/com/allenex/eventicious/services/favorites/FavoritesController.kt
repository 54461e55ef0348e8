package com.allenex.eventicious.services.favorites

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Pairs a favorites interactor with an alarms service; the interactor is public so callers can use
 * it directly.
 */
class FavoritesController(val favoritesInteractor: FavoritesInteractor, private val favoritesAlarmsService: FavoritesAlarmsService) {

    interface FavoritesInteractor {
        /**
         * The flag is the new state: addFavorite stars or unstars a session, removeFavorite an attendee.
         */
        fun addFavorite(eventId: Long, sessionId: Long, withNotification: Boolean): Completable
        fun removeFavorite(eventId: Long, sessionId: Long, withNotification: Boolean): Completable

        /**
         * Stars or unstars a session of the event.
         */
        fun setFavorite(eventId: Long, sessionId: Long, favorite: Boolean): Completable =
                addFavorite(eventId, sessionId, favorite)
    }

    interface AlarmSettings {
        fun setEnabled(enabled: Boolean): Completable
        fun observeEnabled(): Observable<Boolean>
    }

    interface FavoritesAlarmsService
}
