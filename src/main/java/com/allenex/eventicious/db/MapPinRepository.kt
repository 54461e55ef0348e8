/*
 * Stores and reads an event's maps through a requery store: the global map, global pins, map image
 * infos, indoor maps with their locations, and indoor pins. Saves cast the incoming interface
 * types to their entity classes, so only those entities may be passed. Deletes are scoped by event
 * and, except for the global map and the locations, by locale. Reads switch onto the event's
 * current locale and re-query when it changes. Indoor map and pin lookups resolve to a
 * MapInfoEntity image by server id, which toSummary turns into an immutable MapImage carrying the
 * name the caller or the map supplies.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToList
import com.allenex.eventicious.db.EventDatabase2.FeedbackDao.FeedbackSummary
import com.allenex.eventicious.db.entities.Answer
import com.allenex.eventicious.db.entities.ContentVersion
import com.allenex.eventicious.db.entities.ContentVersionInfo
import com.allenex.eventicious.db.entities.Entity
import com.allenex.eventicious.db.entities.GlobalMapEntity
import com.allenex.eventicious.db.entities.GlobalMapPin2
import com.allenex.eventicious.db.entities.GlobalMapPinEntity
import com.allenex.eventicious.db.entities.IndoorMapEntity
import com.allenex.eventicious.db.entities.IndoorMapLocationEntity
import com.allenex.eventicious.db.entities.IndoorMapPin2
import com.allenex.eventicious.db.entities.IndoorMapPinEntity
import com.allenex.eventicious.db.entities.MapInfoEntity
import com.allenex.eventicious.db.entities.PinSummary
import com.allenex.eventicious.db.entities.TypedItem
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.internal.functions.Functions
import io.requery.reactivex.ReactiveEntityStore

/**
 * Maps of an event: the global map and its pins, the indoor maps, their images and pins. Reads
 * follow the event's current content locale.
 */
class MapPinRepository(
        private val store: ReactiveEntityStore<Any>,
        private val contentInfo: EventDatabase2.ContentInfoRepository
) : EventDatabase2.FeedbackDao {

    /**
     * Plain value returned where a FeedbackSummary is expected. The interface is served through
     * explicit getters over private fields, and data class equality lets equal images compare
     * equal.
     */
    private data class MapImage(
            private val id: Long,
            private val eventId: Long,
            private val name: String?,
            private val url: String?,
            private val width: Int,
            private val height: Int) : FeedbackSummary {
        override fun getId() = id
        override fun getEventId() = eventId
        override fun getName() = name
        override fun getUrl() = url
        override fun getWidth() = width
        override fun getHeight() = height
    }

    /**
     * The map must be a GlobalMapEntity; upsert replaces any stored row with the same key.
     */
    override fun saveGlobalMap(map: TypedItem): Completable =
            store.upsert(map as GlobalMapEntity).ignoreElement()

    /**
     * Removes the event's global map, whatever its locale.
     */
    override fun deleteGlobalMap(eventId: Long): Completable =
            store.delete(GlobalMapEntity::class.java)
                    .where(GlobalMapEntity.EVENT_ID.eq(eventId))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Not filtered by locale. Each result the store emits is flattened into its rows, so nothing
     * is emitted while no map is stored.
     */
    override fun getTypedItem(eventId: Long): Observable<TypedItem> =
            store.select(GlobalMapEntity::class.java)
                    .where(GlobalMapEntity.EVENT_ID.eq(eventId))
                    .get()
                    .observableResult()
                    .flatMap { it.observable() }

    /**
     * Returns the stored content version of one event and locale, or completes empty when none is
     * stored.
     */
    override fun getVersion(eventId: Long, locale: String): Maybe<ContentVersionInfo> =
            store.select(ContentVersion::class.java)
                    .where(ContentVersion.EVENT_ID.eq(eventId))
                    .and(ContentVersion.CONTENT_LOCALE.eq(locale))
                    .get()
                    .maybe()
                    .map(Functions.identity())

    /**
     * Uses insert, not upsert, so stored pins are never replaced; deleteGlobalPins clears the old
     * pins of the same event and locale.
     */
    override fun saveGlobalPins(pins: List<GlobalMapPin2>): Completable =
            Single.just(pins.castToList<GlobalMapPinEntity>()).flatMap { store.insert(it) }.ignoreElement()

    /**
     * Removes only the rows of this locale; other locales of the event stay.
     */
    override fun deleteGlobalPins(eventId: Long, locale: String): Completable =
            store.delete(GlobalMapPinEntity::class.java)
                    .where(GlobalMapPinEntity.EVENT_ID.eq(eventId))
                    .and(GlobalMapPinEntity.CONTENT_LOCALE.eq(locale))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Emits the whole pin list of the current locale as one list per result, or an empty list when
     * there are none. A locale change drops the old query.
     */
    override fun getPlaces(eventId: Long): Observable<List<GlobalMapPin2>> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(GlobalMapPinEntity::class.java)
                                .where(GlobalMapPinEntity.EVENT_ID.eq(eventId))
                                .and(GlobalMapPinEntity.CONTENT_LOCALE.eq(locale.locale))
                                .get()
                                .observableResult()
                    }
                    .map { it.toList() }

    /**
     * Matches the pin by its server id within the current locale and emits each matching row of
     * each result.
     */
    override fun getGlobalMapPin(eventId: Long, pinId: Long): Observable<GlobalMapPin2> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(GlobalMapPinEntity::class.java)
                                .where(GlobalMapPinEntity.EVENT_ID.eq(eventId))
                                .and(GlobalMapPinEntity.CONTENT_LOCALE.eq(locale.locale))
                                .and(GlobalMapPinEntity.SERVER_ID.eq(pinId))
                                .get()
                                .observableResult()
                    }
                    .flatMap { it.observable() }

    /**
     * Inserts without replacing; deleteMapInfos clears the infos of one event and locale.
     */
    override fun saveMapInfos(infos: List<Entity>): Completable =
            Single.just(infos.castToList<MapInfoEntity>()).flatMap { store.insert(it) }.ignoreElement()

    override fun deleteMapInfos(eventId: Long, locale: String): Completable =
            store.delete(MapInfoEntity::class.java)
                    .where(MapInfoEntity.EVENT_ID.eq(eventId))
                    .and(MapInfoEntity.CONTENT_LOCALE.eq(locale))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Inserts without replacing, like the other pin and info saves.
     */
    override fun saveIndoorPins(pins: List<IndoorMapPin2>): Completable =
            Single.just(pins.castToList<IndoorMapPinEntity>()).flatMap { store.insert(it) }.ignoreElement()

    override fun deleteIndoorPins(eventId: Long, locale: String): Completable =
            store.delete(IndoorMapPinEntity::class.java)
                    .where(IndoorMapPinEntity.EVENT_ID.eq(eventId))
                    .and(IndoorMapPinEntity.CONTENT_LOCALE.eq(locale))
                    .get()
                    .single()
                    .ignoreElement()

    /**
     * Pins of one indoor map in the current locale, emitted as one list per result.
     */
    override fun observeIndoorPins(eventId: Long, mapId: Long): Observable<List<IndoorMapPin2>> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(IndoorMapPinEntity::class.java)
                                .where(IndoorMapPinEntity.EVENT_ID.eq(eventId))
                                .and(IndoorMapPinEntity.CONTENT_LOCALE.eq(locale.locale))
                                .and(IndoorMapPinEntity.MAP_ID.eq(mapId))
                                .get()
                                .observableResult()
                    }
                    .map { it.toList() }

    /**
     * A pin must match the event, the current locale, the map and the server id, so the same
     * server id on another map is not found.
     */
    override fun getIndoorMapPin(eventId: Long, mapId: Long, pinId: Long): Observable<IndoorMapPin2> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(IndoorMapPinEntity::class.java)
                                .where(IndoorMapPinEntity.EVENT_ID.eq(eventId))
                                .and(IndoorMapPinEntity.CONTENT_LOCALE.eq(locale.locale))
                                .and(IndoorMapPinEntity.MAP_ID.eq(mapId))
                                .and(IndoorMapPinEntity.SERVER_ID.eq(pinId))
                                .get()
                                .observableResult()
                    }
                    .flatMap { it.observable() }

    /**
     * concatArray inserts the maps first and inserts the locations only after that completes; if
     * the first insert fails, the locations are not inserted.
     */
    override fun saveIndoorMaps(maps: List<PinSummary>, locations: List<Answer>): Completable =
            Completable.concatArray(
                    Single.just(maps.castToList<IndoorMapEntity>()).flatMap { store.insert(it) }.ignoreElement(),
                    Single.just(locations.castToList<IndoorMapLocationEntity>()).flatMap { store.insert(it) }.ignoreElement())

    /**
     * The pins placed on the maps are kept per event, so they go with the maps of any locale.
     */
    override fun deleteIndoorMaps(eventId: Long, locale: String): Completable =
            Completable.concatArray(
                    store.delete(IndoorMapEntity::class.java)
                            .where(IndoorMapEntity.EVENT_ID.eq(eventId))
                            .and(IndoorMapEntity.CONTENT_LOCALE.eq(locale))
                            .get()
                            .single()
                            .ignoreElement(),
                    store.delete(IndoorMapLocationEntity::class.java)
                            .where(IndoorMapLocationEntity.EVENT_ID.eq(eventId))
                            .get()
                            .single()
                            .ignoreElement())

    /**
     * Each indoor map is joined to its image by looking up the MapInfoEntity whose server id
     * equals the map's mapId, in the same locale. Maps with a null mapId or no image are dropped.
     * For example, maps A (mapId 7) and B (mapId null), with only image 7 stored, give one summary
     * named A. The lookups run synchronously inside map.
     */
    override fun observeSummaries(eventId: Long): Observable<List<FeedbackSummary>> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(IndoorMapEntity::class.java)
                                .where(IndoorMapEntity.EVENT_ID.eq(eventId))
                                .and(IndoorMapEntity.CONTENT_LOCALE.eq(locale.locale))
                                .get()
                                .observableResult()
                                .map { maps ->
                                    maps.toList().mapNotNull { map ->
                                        map.mapId?.let { findImage(eventId, locale.locale, it) }?.toSummary(map.name)
                                    }
                                }
                    }

    /**
     * The image is found directly by its server id, and the summary's name is the one the caller
     * passes.
     */
    override fun observeMap(eventId: Long, mapId: Long, name: String?): Observable<FeedbackSummary> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(MapInfoEntity::class.java)
                                .where(MapInfoEntity.EVENT_ID.eq(eventId))
                                .and(MapInfoEntity.CONTENT_LOCALE.eq(locale.locale))
                                .and(MapInfoEntity.SERVER_ID.eq(mapId))
                                .get()
                                .observableResult()
                    }
                    .flatMap { it.observable() }
                    .map { it.toSummary(name) }

    /**
     * Finds pins with that server id in the current locale and, through each pin's mapId, emits
     * one summary per pin whose map image exists. Pins whose image is missing emit nothing.
     */
    override fun observeMapByPin(eventId: Long, pinId: Long, name: String?): Observable<FeedbackSummary> =
            contentInfo.observeCurrentLocale(eventId)
                    .switchMap { locale ->
                        store.select(IndoorMapPinEntity::class.java)
                                .where(IndoorMapPinEntity.EVENT_ID.eq(eventId))
                                .and(IndoorMapPinEntity.CONTENT_LOCALE.eq(locale.locale))
                                .and(IndoorMapPinEntity.SERVER_ID.eq(pinId))
                                .get()
                                .observableResult()
                                .map { pins ->
                                    pins.toList().mapNotNull { pin -> findImage(eventId, locale.locale, pin.mapId) }
                                }
                    }
                    .flatMap { Observable.fromIterable(it) }
                    .map { it.toSummary(name) }

    /**
     * Runs synchronously and returns the first matching image, or null when none is stored.
     */
    private fun findImage(eventId: Long, locale: String, mapId: Long): MapInfoEntity? =
            store.select(MapInfoEntity::class.java)
                    .where(MapInfoEntity.EVENT_ID.eq(eventId))
                    .and(MapInfoEntity.CONTENT_LOCALE.eq(locale))
                    .and(MapInfoEntity.SERVER_ID.eq(mapId))
                    .get()
                    .firstOrNull()

    /**
     * The summary's id is the image's server id, which is the same value that indoor maps and pins
     * refer to as mapId.
     */
    private fun MapInfoEntity.toSummary(name: String?): FeedbackSummary =
            MapImage(serverId, eventId, name, url, width, height)
}
