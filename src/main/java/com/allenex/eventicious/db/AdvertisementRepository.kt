/*
 * Reads and writes advertisement rows in a requery reactive store, always scoped to one event and,
 * for reads, to the locale that contentInfoRepository reports as current for that event. Each read
 * method subscribes to observeCurrentLocale and uses switchMap to build a fresh store query for
 * every locale emission, then turns each observable result into a plain List. The write side
 * returns Completables: removal deletes rows of one event and locale whose server ids are not
 * kept, and saving deletes rows sharing an id with the incoming advertisements before inserting
 * them. Deletes driven by id lists are split with chunkedForQuery and combined with toCompletable.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToCollection
import com.allenex.eventicious.db.EventDatabase2.AdvertisementSource
import com.allenex.eventicious.db.EventDatabase2.ContentInfoRepository
import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.db.entities.AdvertisementEntity
import com.allenex.eventicious.db.entities.LocationEntity
import com.allenex.eventicious.db.entities.LocationEntity_AdvertisementEntity
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore

/**
 * Holds the store and the locale source used by every method; it keeps no other state of its own.
 */
class AdvertisementRepository(private val store: ReactiveEntityStore<Any>,
                              private val contentInfoRepository: ContentInfoRepository) : AdvertisementSource {

    /**
     * switchMap starts a new query for each locale emission and drops the query for the previous
     * locale. Rows are sorted by START_DATE, then TITLE.
     */
    override fun forEvent(eventId: Long): Observable<List<Advertisement>> =
            contentInfoRepository.observeCurrentLocale(eventId).switchMap { contentInfo ->
                store
                        .select(AdvertisementEntity::class.java)
                        .where(AdvertisementEntity.EVENT_ID.eq(eventId))
                        .and(AdvertisementEntity.CONTENT_LOCALE.eq(contentInfo.locale))
                        .orderBy(AdvertisementEntity.START_DATE.asc(), AdvertisementEntity.TITLE.asc())
                        .get()
                        .observableResult()
            }
                    .map { it.toList() }

    /**
     * Both branches end in a query object to which the same locale condition and START_DATE, TITLE
     * ordering are appended below, so filtered and unfiltered results are sorted alike.
     */
    override fun getAdvertisements(eventId: Long, locationId: Long): Observable<List<Advertisement>> =
            contentInfoRepository.observeCurrentLocale(eventId).switchMap { contentInfo ->
                // -1 means the advertisements are not filtered by location
                if (locationId != -1L) {
                    // The location filter joins advertisements through the link table to
                    // LocationEntity and matches the location's SERVER_ID, so locationId is
                    // compared with a server id, not with the local LocationEntity.ID.
                    store
                            .select(AdvertisementEntity::class.java)
                            .from(AdvertisementEntity::class.java)
                            .join(LocationEntity_AdvertisementEntity::class.java).on(LocationEntity_AdvertisementEntity.advertisementId.eq(AdvertisementEntity.ID))
                            .join(LocationEntity::class.java).on(LocationEntity.ID.eq(LocationEntity_AdvertisementEntity.locationId))
                            .where(LocationEntity.SERVER_ID.eq(locationId))
                            .and(AdvertisementEntity.EVENT_ID.eq(eventId))
                } else {
                    // Only the event id is set here; the locale condition is added after the if
                    // expression.
                    store
                            .select(AdvertisementEntity::class.java)
                            .where(AdvertisementEntity.EVENT_ID.eq(eventId))
                }
                        .and(AdvertisementEntity.CONTENT_LOCALE.eq(contentInfo.locale))
                        .orderBy(AdvertisementEntity.START_DATE.asc(), AdvertisementEntity.TITLE.asc())
                        .get()
                        .observableResult()
            }
                    .map { it.toList() }

    /**
     * The given ids are matched directly against the link table's locationId column, with no join
     * to LocationEntity. distinct() keeps an advertisement once when it is linked to several of
     * the given locations. Unlike forEvent and getAdvertisements, no ordering is applied.
     */
    override fun searchAdvertisementsByLocations(eventId: Long, locationIds: List<String>): Observable<List<Advertisement>> =
            contentInfoRepository.observeCurrentLocale(eventId).switchMap { contentInfo ->
                store
                        .select(AdvertisementEntity::class.java)
                        .distinct()
                        .from(AdvertisementEntity::class.java)
                        .join(LocationEntity_AdvertisementEntity::class.java).on(LocationEntity_AdvertisementEntity.advertisementId.eq(AdvertisementEntity.ID))
                        .where(AdvertisementEntity.EVENT_ID.eq(eventId))
                        .and(AdvertisementEntity.CONTENT_LOCALE.eq(contentInfo.locale))
                        .and(LocationEntity_AdvertisementEntity.locationId.`in`(locationIds))
                        .get()
                        .observableResult()
            }
                    .map { it.toList() }

    /**
     * The query text is wrapped in percent wildcards, so a title matches when it contains the text
     * anywhere; any % or _ inside query also acts as a LIKE wildcard. Results are not sorted.
     */
    override fun searchAdvertisements(eventId: Long, query: String): Observable<List<Advertisement>> =
            contentInfoRepository.observeCurrentLocale(eventId).switchMap { contentInfo ->
                store
                        .select(AdvertisementEntity::class.java)
                        .where(AdvertisementEntity.EVENT_ID.eq(eventId))
                        .and(AdvertisementEntity.CONTENT_LOCALE.eq(contentInfo.locale))
                        .and(AdvertisementEntity.TITLE.like("%%$query%%"))
                        .get()
                        .observableResult()
            }
                    .map { it.toList() }

    /**
     * Ids to keep are compared with SERVER_ID, not ID. Example: stored server ids 1, 2 and 3 for
     * this event and locale with advertisementsToKeep = {2} leave 1 and 3 to delete; the filtering
     * happens in memory after all server ids of the event and locale are read.
     */
    override fun removeAdvertisementsExcept(advertisementsToKeep: Collection<Long>, eventId: Long, locale: String): Completable =
            if (advertisementsToKeep.isEmpty()) {
                // With nothing to keep, every row of this event and locale is removed in a single
                // statement, without reading ids first.
                store
                        .delete(AdvertisementEntity::class.java)
                        .where(AdvertisementEntity.EVENT_ID.eq(eventId))
                        .and(AdvertisementEntity.CONTENT_LOCALE.eq(locale))
                        .get()
                        .single()
                        .ignoreElement()
            } else {
                // The ids to remove are found first, then split into chunks that fit into one
                // query next to the event id and locale.
                store
                        .select(AdvertisementEntity.SERVER_ID)
                        .where(AdvertisementEntity.EVENT_ID.eq(eventId))
                        .and(AdvertisementEntity.CONTENT_LOCALE.eq(locale))
                        .get()
                        .observable()
                        .toList()
                        .flatMapCompletable { rows ->
                            rows
                                    .map { it.get<Long>(0) }
                                    .filter { it !in advertisementsToKeep }
                                    .chunkedForQuery(2)
                                    .toCompletable { ids ->
                                        store
                                                .delete(AdvertisementEntity::class.java)
                                                .where(AdvertisementEntity.EVENT_ID.eq(eventId))
                                                .and(AdvertisementEntity.CONTENT_LOCALE.eq(locale))
                                                .and(AdvertisementEntity.SERVER_ID.`in`(ids))
                                                .get()
                                                .single()
                                    }
                        }
            }

    /**
     * castToCollection supplies the objects passed to insert, while the delete step uses each
     * advertisement's id matched against AdvertisementEntity.ID. andThen makes the insert start
     * only after every chunked delete has finished, so a re-saved advertisement replaces its old
     * row instead of meeting it during the insert.
     */
    override fun saveAdvertisements(advertisements: Collection<Advertisement>): Completable =
            Single
                    .just(advertisements.castToCollection())
                    .flatMapCompletable { entities ->
                        // Existing rows with the same ids are deleted before the entities are written
                        Observable
                                .fromIterable(advertisements)
                                .map { it.id }
                                .toList()
                                .flatMapCompletable { ids ->
                                    ids.chunkedForQuery().toCompletable { chunk ->
                                        store
                                                .delete(AdvertisementEntity::class.java)
                                                .where(AdvertisementEntity.ID.`in`(chunk))
                                                .get()
                                                .single()
                                    }
                                }
                                .andThen(store.insert(entities).ignoreElement())
                    }
}
