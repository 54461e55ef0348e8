/*
 * Wraps the Room notification DAO and moves each write and lookup onto the given scheduler with
 * subscribeOn, so callers need not pick a thread. Nothing runs until subscribed.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.room.Notification2
import com.allenex.eventicious.db.room.NotificationDao
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single

/**
 * The notifications shown and not yet read, kept in the Room database.
 */
class NotificationRepository(
        private val notificationDao: NotificationDao,
        private val scheduler: Scheduler
) : EventDatabase2.RoomSettingsDao {

    override fun insert(notification: Notification2): Completable =
            notificationDao.insertNotification(notification).subscribeOn(scheduler)

    override fun getNotificationIds(componentId: String): Single<List<String>> =
            notificationDao.findIdsByComponent(componentId).subscribeOn(scheduler)

    /**
     * Marking a notification shown deletes its row, so it no longer appears among the component's
     * ids.
     */
    override fun markShown(notification: Notification2): Completable =
            notificationDao.deleteNotification(notification).subscribeOn(scheduler)

    /**
     * fromAction defers the DAO call until subscription, which subscribeOn places on the
     * scheduler.
     */
    override fun delete(componentId: String): Completable =
            Completable.fromAction { notificationDao.deleteByComponent(componentId) }.subscribeOn(scheduler)

    /**
     * Not moved to the scheduler; the DAO's stream is only converted to an Observable.
     */
    override fun observeNotificationCount(componentId: String): Observable<Int> =
            notificationDao.observeUnreadCount(componentId).toObservable()
}
