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
         * withNotification tells the interactor whether an alarm goes with the change.
         */
        fun addFavorite(eventId: Long, sessionId: Long, withNotification: Boolean): Completable
        fun removeFavorite(eventId: Long, sessionId: Long, withNotification: Boolean): Completable
    }

    interface AlarmSettings {
        fun setEnabled(enabled: Boolean): Completable
        fun observeEnabled(): Observable<Boolean>
    }

    interface FavoritesAlarmsService
}
