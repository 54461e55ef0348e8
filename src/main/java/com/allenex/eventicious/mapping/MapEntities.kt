/*
 * Converts map content from the API layer into database entities tagged with an event id and,
 * except for global maps, a content locale. Each single-item converter returns null when the
 * server id or a required coordinate is missing. The list variants use mapNotNull, so such items
 * are silently dropped. toIndoorMapBundle builds on toIndoorMapEntity, collecting the accepted
 * maps together with one location row for each pin id that a kept map lists.
 */
package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.content.entities.GlobalMap
import com.allenex.eventicious.api.content.entities.GlobalMapPin
import com.allenex.eventicious.api.content.entities.IndoorMap
import com.allenex.eventicious.api.content.entities.IndoorMapInfo
import com.allenex.eventicious.api.content.entities.IndoorMapPin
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

/**
 * Only the event id and type are copied; no server id or locale is set on a global map.
 */
fun toGlobalMapEntity(globalMap: GlobalMap, eventId: Long): TypedItem =
        GlobalMapEntity().also {
            it.eventId = eventId
            it.type = globalMap.type
        }

/**
 * The null returns inside the let lambda leave the whole function, because let is inline. A pin
 * lacking an id, latitude or longitude therefore yields null rather than a half-filled entity.
 */
fun toGlobalMapPinEntity(pin: GlobalMapPin, eventId: Long, locale: String): GlobalMapPin2? = GlobalMapPinEntity().let { entity ->
    pin.id?.let { id ->
        entity.serverId = id
        entity.eventId = eventId
        entity.contentLocale = locale
        entity.latitude = pin.latitude ?: return null
        entity.longitude = pin.longitude ?: return null
        entity.title = pin.title
        entity.text = pin.text
        entity.color = pin.color
        entity.icon = pin.icon
        entity
    }
}

fun toGlobalMapPinEntities(pins: List<GlobalMapPin>, eventId: Long, locale: String): List<GlobalMapPin2> =
        pins.mapNotNull { toGlobalMapPinEntity(it, eventId, locale) }

fun toIndoorMapInfoEntity(info: IndoorMapInfo, eventId: Long, locale: String): Entity?
        = MapInfoEntity().let { entity ->
    info.id?.let { id ->
        entity.serverId = id
        entity.eventId = eventId
        entity.contentLocale = locale
        entity.url = info.url
        // A missing width or height becomes 0 instead of dropping the info, unlike the pin
        // converters.
        entity.width = info.width?.toInt() ?: 0
        entity.height = info.height?.toInt() ?: 0
        entity
    }
}

fun toIndoorMapInfoEntities(eventId: Long, locale: String, mapInfos: List<IndoorMapInfo>): List<Entity> =
        mapInfos.mapNotNull { toIndoorMapInfoEntity(it, eventId, locale) }

fun toIndoorMapEntity(map: IndoorMap, eventId: Long, locale: String): PinSummary? =
        IndoorMapEntity().let { entity ->
            map.id?.let { id ->
                entity.serverId = id
                entity.eventId = eventId
                entity.contentLocale = locale
                entity.mapId = map.mapId
                entity.name = map.name
                entity
            }
        }

/**
 * Returns the kept map entities and their pin links; a map with a null id contributes nothing to
 * either list.
 */
fun toIndoorMapBundle(eventId: Long, locale: String, maps: List<IndoorMap>): IndoorMaps {
    val entities = mutableListOf<PinSummary>()
    val locations = mutableListOf<IndoorMapLocationEntity>()

    maps.forEach { map ->
        toIndoorMapEntity(map, eventId, locale)?.also { entity ->
            entities.add(entity)

            // Each pin id in map.pins becomes one link row. The row's mapId is the server id
            // map.id, not map.mapId, so a map listing pins 5 and 9 gives two rows sharing that id.
            locations.addAll(map.pins.map { pinId ->
                IndoorMapLocationEntity().also { l ->
                    l.eventId = eventId
                    l.mapId = map.id ?: return@forEach
                    l.pinId = pinId
                }
            })
        }
    }

    return IndoorMaps(entities, locations)
}

fun toIndoorMapPinEntity(pin: IndoorMapPin, eventId: Long, locale: String, mapId: Long): IndoorMapPin2? =
        IndoorMapPinEntity().let { entity ->
            pin.id?.let { id ->
                entity.serverId = id
                entity.eventId = eventId
                entity.contentLocale = locale
                entity.mapId = mapId
                // As with global pins, a missing x or y returns null from the whole function, so
                // toIndoorMapPinEntities drops the pin.
                entity.x = pin.x?.toInt() ?: return null
                entity.y = pin.y?.toInt() ?: return null
                entity.title = pin.title
                entity.text = pin.text
                entity.color = pin.color
                entity.icon = pin.icon
                entity
            }
        }

/**
 * Every kept pin is tied to the caller's mapId; nothing in the pin itself is consulted for it.
 */
fun toIndoorMapPinEntities(eventId: Long, locale: String, mapId: Long, pins: List<IndoorMapPin>): List<IndoorMapPin2>
        = pins.mapNotNull { toIndoorMapPinEntity(it, eventId, locale, mapId) }
