/*
 * Reads, counts, deletes and saves locations through a requery reactive store, scoped by event and
 * content locale. The read methods start from contentInfoRepository's current-locale stream and
 * use switchMap, so a locale change drops the old query and starts one for the new locale. The
 * count also reruns whenever dbEvents reports a change to a location-related entity class.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToCollection
import com.allenex.eventicious.db.entities.LocationEntity
import com.allenex.eventicious.db.entities.LocationEntity.CONTENT_LOCALE
import com.allenex.eventicious.db.entities.LocationEntity.EVENT_ID
import com.allenex.eventicious.db.entities.LocationEntity.NAME
import com.allenex.eventicious.db.entities.LocationEntity.SERVER_ID
import com.allenex.eventicious.db.entities.LocationEntity_AdvertisementEntity
import com.allenex.eventicious.db.entities.Location2
import com.allenex.eventicious.db.entities.SessionEntity_LocationEntity

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.requery.reactivex.ReactiveEntityStore

class RequeryLocationRepository(
    private val store: ReactiveEntityStore<Any>,
    private val contentInfoRepository: EventDatabase2.ContentInfoRepository,
    private val dbEvents: EntityClassObserver
) : EventDatabase2.LocationRepository {
    /**
     * Matches the event's locations whose name contains query anywhere: for "hall" the format
     * gives "%hall%", because "%%" yields a literal percent sign. Each emission is the full list
     * for the current locale.
     */
    override fun searchLocations(
        eventId: Long,
        query: String
    ): Observable<List<Location2>> = contentInfoRepository
        .observeCurrentLocale(eventId)
        .switchMap { locale ->
            store
                .select(LocationEntity::class.java)
                .where(EVENT_ID.eq(eventId))
                .and(CONTENT_LOCALE.eq(locale.locale))
                .and(NAME.like(String.format("%%%s%%", query)))
                .get()
                .observableResult()
        }
        .map(ResultToEntityList)

    /**
     * flatMap unpacks each result into its rows, so nothing is emitted for a locale with no
     * location under this server id.
     */
    override fun location(
        eventId: Long,
        locationId: Long
    ): Observable<Location2> = contentInfoRepository
        .observeCurrentLocale(eventId)
        .switchMap { locale ->
            store
                .select(LocationEntity::class.java)
                .where(SERVER_ID.eq(locationId))
                .and(CONTENT_LOCALE.eq(locale.locale))
                .get()
                .observableResult()
        }
        .flatMap(ResultToObservable)

    /**
     * Counts only the event's locations in the current locale that at least one session or
     * advertisement join row references. A location linked to neither is left out.
     */
    override fun locationsCount(eventId: Long): Observable<Int> {
        return Observable
            .merge(
                Observable.just(0),
                dbEvents
                    .observeEntityClasses()
                    .filter(LocationChangePredicate)
            )
            .switchMap { contentInfoRepository.observeCurrentLocale(eventId) }
            .switchMapSingle { currentLocale ->
                store
                    .count(LocationEntity::class.java)
                    .from(LocationEntity::class.java)
                    .where(LocationEntity.EVENT_ID.eq(eventId))
                    .and(
                        LocationEntity.ID.`in`(store.select(SessionEntity_LocationEntity.locationIdAttribute))
                            .or(LocationEntity.ID.`in`(store.select(LocationEntity_AdvertisementEntity.locationId)))
                    )
                    .and(LocationEntity.CONTENT_LOCALE.eq(currentLocale.locale))
                    .get()
                    .single()
            }
    }

    override fun deleteLocationsExcept(
        locationsToKeep: Collection<Long>,
        eventId: Long,
        locale: String
    ): Completable {
        // With nothing to keep, every location of this event and locale is removed in one
        // statement, without reading ids first.
        return if (locationsToKeep.isEmpty()) {
            store
                .delete(LocationEntity::class.java)
                .where(EVENT_ID.eq(eventId))
                .and(CONTENT_LOCALE.eq(locale))
                .get()
                .single()
                .ignoreElement()
        } else {
            // The ids to remove are found first, then split into chunks that fit into one query
            // next to the event id and locale.
            val keep = locationsToKeep.toHashSet()
            // Only SERVER_ID is read and compared against the hash set. For stored 10, 11 and 12
            // with locationsToKeep [11], the ids 10 and 12 go to the chunked deletes.
            store
                .select(SERVER_ID)
                .where(EVENT_ID.eq(eventId))
                .and(CONTENT_LOCALE.eq(locale))
                .get()
                .observable()
                .toList()
                .flatMapCompletable { rows ->
                    rows
                        .map { it.get<Long>(0) }
                        .filter { it !in keep }
                        .chunkedForQuery(2)
                        .toCompletable { ids ->
                            store
                                .delete(LocationEntity::class.java)
                                .where(EVENT_ID.eq(eventId))
                                .and(CONTENT_LOCALE.eq(locale))
                                .and(SERVER_ID.`in`(ids))
                                .get()
                                .single()
                        }
                }
        }
    }

    /**
     * castToCollection runs at call time, but store.upsert is called inside flatMap only once the
     * Completable is subscribed. The upserted entities are dropped.
     */
    override fun saveLocations(locations: Collection<Location2>) =
        Single.just(locations.castToCollection())
            .flatMap { store.upsert(it) }
            .ignoreElement()
}
