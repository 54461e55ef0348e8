/*
 * Counts, lists and deletes stored notifications per component, and inserts or deletes single
 * rows.
 */
package com.allenex.eventicious.db.room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single

@Dao
interface NotificationDao {
    /**
     * Counts every row stored for the component.
     */
    @Query("SELECT COUNT(id) FROM notifications WHERE component_id = :componentId")
    fun observeUnreadCount(componentId: String): Flowable<Int>

    @Query("SELECT id FROM notifications where component_id = :componentId")
    fun findIdsByComponent(componentId: String): Single<List<String>>

    /**
     * Returns nothing, so it runs synchronously on the calling thread, unlike the Rx-returning
     * methods, and Room rejects it on the main thread.
     */
    @Query("DELETE FROM notifications WHERE component_id = :componentId")
    fun deleteByComponent(componentId: String)

    /**
     * REPLACE overwrites an existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertNotification(notification: Notification2): Completable

    /**
     * Room matches the row by its primary key id only.
     */
    @Delete
    fun deleteNotification(notification: Notification2): Completable
}
