/*
 * Converts API locations into database entities for one event and locale, using the same
 * locale-scoped id scheme as advertisements. toLocationMap drops entries without an id and indexes
 * the rest by server id. Its values are the kind of collection that advertisement mapping searches
 * for location links.
 */
@file:JvmName("LocationMappingKt")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.content.entities.Location
import com.allenex.eventicious.db.entities.Location2
import com.allenex.eventicious.db.entities.LocationEntity

fun Location.toLocationEntity(eventId: Long, locale: String): Location2? {
    val entity = LocationEntity()

    // A location without a server id yields null, and toLocationMap leaves it out.
    val serverId = id ?: return null
    val localeId = makeLocaleKey(serverId, eventId, locale)
    entity.id = localeId
    entity.serverId = serverId
    entity.eventId = eventId
    entity.contentLocale = locale

    entity.name = name

    entity.position = position
    entity.mapId = mapId
    entity.pinId = pinId
    entity.pinType = pinType

    return entity
}

/**
 * If two locations share a server id, associateBy keeps the later one.
 */
fun toLocationMap(eventId: Long, locale: String, locations: List<Location>): Map<Long, Location2> =
    locations.mapNotNull { it.toLocationEntity(eventId, locale) }.associateBy { it.serverId }
