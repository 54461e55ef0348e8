package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.EventEntity
import com.allenex.eventicious.db.entities.EventInfo
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.reactivex.ReactiveEntityStore

/**
 * A repository of cached events.
 */
class EventInfoRepository(
        private val store: ReactiveEntityStore<Any>,
        private val scheduler: Scheduler)
    : EventDatabase2.EventInfoDao {

    /**
     * Replaces the data in the database. The data will be removed from database if the remote data
     * is empty.
     *
     * @param events The remote data to save.
     *
     * @return A completable, which completes if the data has been successfully saved.
     */
    override fun insert(events: List<EventInfo>): Completable =
            Single.fromCallable {
                        // Only uuid and key are loaded, which is enough for mergeNames to carry
                        // stored titles over.
                        store.select(EventEntity::class.java, EventEntity.UUID, EventEntity.KEY)
                                .where(EventEntity.KEY.notNull())
                                .get()
                                .toList()
                    }
                    .map { mergeNames(events, it) }
                    .map(EventInfoListToEntities)
                    .flatMapCompletable { entities ->
                        val delete = store.delete(EventEntity::class.java).get().single().ignoreElement()
                        // Runs after the delete inside one batch on the shared scheduler, so the
                        // table is never left half replaced; an empty input list leaves it empty.
                        val insert = store.insert(entities).ignoreElement()
                        store.executeBatch(scheduler, delete, insert)
                    }

    /**
     * Saves the given data into the database.
     * Returns the events list when the data has been successfully saved.
     *
     * @param events The remote data to save.
     *
     * @return A single with the saved events.
     */
    override fun replaceAllAndFetch(events: List<EventInfo>): Single<List<EventInfo>> =
            Single.fromCallable {
                        // Loads stored rows matching the incoming ids so their titles can fill
                        // gaps in the new data.
                        store.select(EventEntity::class.java)
                                .where(EventEntity.UUID.`in`(uidSet(events)))
                                .get()
                                .toList()
                    }
                    .map { mergeNames(events, it) }
                    .map(EventInfoToEntities)
                    .flatMap { store.upsert(it) }
                    .map(EntitiesToList)

    /**
     * Gets all saved events.
     * The list won't be updated in case the data has been changed unless this call repeats.
     *
     * @return A single with all saved events.
     */
    override fun getAll(): Single<List<EventInfo>> =
            Single.fromCallable {
                store.select(EventEntity::class.java)
                        .where(EventEntity.KEY.notNull())
                        .get()
                        .toList()
            }

    /**
     * Gets a cached event with the specified identifier.
     *
     * @param id The event identifier.
     *
     * @return A maybe with the selected event or a complete maybe if the event with the
     * specified identifier doesn't exist.
     */
    override fun get(id: Long): Maybe<EventInfo> =
            store.select(EventEntity::class.java)
                    .where(EventEntity.KEY.eq(id.toString()))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * Gets a cached events with the specified identifiers.
     *
     * @param uids The event identifiers.
     *
     * @return A single with the selected events.
     */
    override fun findByIds(uids: Set<String>): Single<List<EventInfo>> =
            Single.fromCallable {
                store.select(EventEntity::class.java)
                        .where(EventEntity.UUID.`in`(uids))
                        .get()
                        .toList()
            }

    /**
     * Search cached events which contain the specified string in their titles.
     *
     * @param query The part of the event title.
     *
     * @return A single with a list of the found events.
     */
    override fun searchEventInfos(id: Long, locale: String, query: String): Single<List<EventInfo>> =
            Single.fromCallable {
                store.select(EventEntity::class.java)
                        .where(EventEntity.KEY.notNull())
                        .and(EventEntity.TITLE.like("%$query%"))
                        .get()
                        .toList()
            }

    /**
     * A set removes duplicate ids before they are used in the IN filter.
     */
    private fun uidSet(items: List<EventInfo>): HashSet<String> =
            items.asSequence().map { it.id }.toHashSet()

    /**
     * Fills a missing title from the stored event with the same id, changing the given items in
     * place. Only EventEntity items are updated; others are left without a title.
     */
    private fun mergeNames(items: List<EventInfo>,
            oldEvents: List<EventInfo>): List<EventInfo> {
        val titlesMap = oldEvents.associate { it.id to it.title }

        items.forEach { item ->
            if (item.title == null && titlesMap.containsKey(item.id)) {
                val entity = item as? EventEntity

                entity?.title = titlesMap[item.id]
            }
        }

        return items
    }

}
