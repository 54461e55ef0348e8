/*
 * Keeps each device's favorites along with the state needed to sync them with the server. A row
 * with a null id is an addition the server has not stored yet, and a row with an id and isRemoved
 * set is a removal still awaiting the server. setFavorite records local changes,
 * getPendingAdditions and getPendingRemovals feed the sync, and saveSynced and deleteById apply
 * the server's replies. observeIsFavorite counts again after every change to favorites reported by
 * the EntityClassObserver.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.Favorite
import com.allenex.eventicious.db.entities.FavoriteEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore
import java.util.Date

/**
 * Favorites of this device. One set here has no server id until the server has stored it; one
 * removed here stays, marked removed, until the server has deleted it.
 */
class RequeryFavoriteRepository(
        private val store: ReactiveEntityStore<Any>,
        private val dbEvents: EntityClassObserver,
        scheduler: Scheduler
) : TransactionExecutor(store, scheduler), EventDatabase2.FavoriteDao {

    /**
     * The seeded empty set gives an answer at once. switchMapSingle drops a count still running
     * when a newer change arrives, and distinctUntilChanged emits only when the answer flips.
     * Removed rows never count.
     */
    override fun observeIsFavorite(eventId: Long, entityId: Long, entityType: Favorite.EntityType, deviceId: String): Observable<Boolean> =
            Observable
                    .merge(Observable.just(emptySet()), dbEvents.observeEntityClasses()
                            .filter { it.contains(Favorite::class.java) })
                    .switchMapSingle {
                        store.count(FavoriteEntity::class.java)
                                .where(FavoriteEntity.EVENT_ID.eq(eventId))
                                .and(FavoriteEntity.ENTITY_ID.eq(entityId))
                                .and(FavoriteEntity.ENTITY_TYPE.eq(entityType))
                                .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                                .and(FavoriteEntity.REMOVED.eq(false))
                                .get()
                                .single()
                    }
                    .map { it > 0 }
                    .distinctUntilChanged()

    /**
     * Replaces the local rows of the entity, pending ones included, with the server's favorite.
     */
    override fun saveSynced(eventId: Long, entityId: Long, entityType: Favorite.EntityType, serverId: String, deviceId: String,
                            updatedAt: Date?): Completable =
            deleteByEntity(eventId, entityId, entityType)
                    .andThen(store.insert(FavoriteEntity().apply {
                        // The server id becomes the row id, so getPendingAdditions no longer
                        // returns the row. deleteByEntity above ignores deviceId, so the entity's
                        // rows for every device are dropped first.
                        this.id = serverId
                        this.eventId = eventId
                        this.entityId = entityId
                        this.entityType = entityType
                        this.deviceId = deviceId
                        this.isRemoved = false
                        this.updatedAt = updatedAt
                    }).ignoreElement())

    /**
     * Matches on event, entity and type only, across all devices and whether a row is pending,
     * synced or removed.
     */
    override fun deleteByEntity(eventId: Long, entityId: Long, entityType: Favorite.EntityType): Completable =
            store.delete(FavoriteEntity::class.java)
                    .where(FavoriteEntity.EVENT_ID.eq(eventId))
                    .and(FavoriteEntity.ENTITY_ID.eq(entityId))
                    .and(FavoriteEntity.ENTITY_TYPE.eq(entityType))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Setting adds a pending favorite unless one is there; removing drops a pending one and marks a
     * synced one removed.
     */
    override fun setFavorite(eventId: Long, entityId: Long, entityType: Favorite.EntityType, deviceId: String,
                             isFavorite: Boolean): Completable =
            Single
                    .fromCallable {
                        // Reads all of this device's rows for the entity, removed ones included,
                        // when subscribed.
                        store.select(FavoriteEntity::class.java)
                                .where(FavoriteEntity.EVENT_ID.eq(eventId))
                                .and(FavoriteEntity.ENTITY_ID.eq(entityId))
                                .and(FavoriteEntity.ENTITY_TYPE.eq(entityType))
                                .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                                .get()
                                .toList()
                    }
                    .flatMapCompletable { stored ->
                        if (isFavorite) {
                            // Any row not marked removed means the entity is already a favorite,
                            // so nothing is written. For example, two rows with one of them
                            // removed complete at once. When every row is removed they are
                            // revived, and a new pending row is inserted only when none exist.
                            val removed = stored.filter { it.isRemoved }
                            if (stored.size > removed.size) Completable.complete()
                            else if (removed.isNotEmpty()) store.update(removed.onEach { it.isRemoved = false }).ignoreElement()
                            else store.insert(FavoriteEntity().apply {
                                this.eventId = eventId
                                this.entityId = entityId
                                this.entityType = entityType
                                this.deviceId = deviceId
                                this.isRemoved = false
                                this.updatedAt = Date()
                            }).ignoreElement()
                        } else {
                            // Unsynced rows are deleted outright because the server never saw
                            // them. Synced rows stay, flagged for getPendingRemovals. Either list
                            // may be empty.
                            Completable.concatArray(
                                    store.delete(stored.filter { it.id == null }),
                                    store.update(stored.filter { it.id != null }.onEach { it.isRemoved = true }).ignoreElement())
                        }
                    }

    /**
     * Removes the row whose id is the server id.
     */
    override fun deleteById(serverId: String): Completable =
            store.delete(FavoriteEntity::class.java)
                    .where(FavoriteEntity.ID.eq(serverId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Additions still to send: rows with no server id that are not removed.
     */
    override fun getPendingAdditions(eventId: Long, deviceId: String): Single<List<Favorite>> =
            Single.fromCallable {
                store.select(FavoriteEntity::class.java)
                        .where(FavoriteEntity.EVENT_ID.eq(eventId))
                        .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                        .and(FavoriteEntity.ID.isNull())
                        .and(FavoriteEntity.REMOVED.eq(false))
                        .get()
                        .toList()
            }

    /**
     * Removals still to send: synced rows marked removed.
     */
    override fun getPendingRemovals(eventId: Long, deviceId: String): Single<List<Favorite>> =
            Single.fromCallable {
                store.select(FavoriteEntity::class.java)
                        .where(FavoriteEntity.EVENT_ID.eq(eventId))
                        .and(FavoriteEntity.DEVICE_ID.eq(deviceId))
                        .and(FavoriteEntity.ID.notNull())
                        .and(FavoriteEntity.REMOVED.eq(true))
                        .get()
                        .toList()
            }
}
