/*
 * Converts API advertisements into database advertisement entities for one event and content
 * locale. Each entity gets a locale-scoped id from makeLocaleKey and links to locations that must
 * already be mapped, because the links are matched by server id. toAdvertisementMap runs the
 * conversion over a batch, drops entries that come back null and indexes the rest by server id.
 */
@file:JvmName("AdvertisementMappingKt")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.db.entities.Advertisement
import com.allenex.eventicious.db.entities.AdvertisementEntity
import com.allenex.eventicious.db.entities.Location2
import com.allenex.eventicious.api.content.entities.Advertisement as ApiAdvertisement

fun ApiAdvertisement.toAdvertisementEntity(eventId: Long, locale: String, locations: Collection<Location2>): Advertisement? {
    val entity = AdvertisementEntity()

    // An advertisement without a server id yields null before any other field is set, and
    // toAdvertisementMap then leaves it out.
    val serverId = id ?: return null
    // For example, server id 7, event 3 and locale "en" give the id "3en7".
    val localeId = makeLocaleKey(serverId, eventId, locale)
    entity.id = localeId
    entity.serverId = serverId
    entity.eventId = eventId
    entity.contentLocale = locale

    entity.startDate = startDate
    entity.endDate = endDate
    entity.description = description
    entity.setImage(image)
    entity.setThumbnail(thumbnail)
    entity.setShowTitle(showTitle)
    entity.setTitleColor(titleColor)

    // Missing or out-of-range ordinals fall back to the default value
    val actionOnTapValues = Advertisement.ActionOnTap.values()
    var actionOnTapId = actionOnTap ?: Advertisement.ActionOnTap.DO_NOTHING.ordinal
    if (actionOnTapId !in 0..actionOnTapValues.lastIndex) {
        actionOnTapId = Advertisement.ActionOnTap.DO_NOTHING.ordinal
    }
    // The stored value is picked by ordinal, so its meaning depends on the declaration order of
    // ActionOnTap; reordering the constants changes which action an existing number selects.
    entity.actionOnTap = actionOnTapValues[actionOnTapId]

    entity.setLogo(logo)
    entity.title = title
    entity.setAddress(address)
    entity.setFax(fax)
    entity.setPhone(phone)
    entity.setSite(site)
    entity.setEmail(email)

    val backgroundStyleValues = Advertisement.BackgroundStyle.values()
    // This uses the same ordinal fallback as actionOnTap, but defaults to GRADIENT. For example,
    // -1 or any index past the last constant becomes GRADIENT.
    var backgroundStyleId = backgroundStyle ?: Advertisement.BackgroundStyle.GRADIENT.ordinal
    if (backgroundStyleId !in 0..backgroundStyleValues.lastIndex) {
        backgroundStyleId = Advertisement.BackgroundStyle.GRADIENT.ordinal
    }
    entity.backgroundStyle = backgroundStyleValues[backgroundStyleId]

    entity.setStartColor(startColor)
    entity.setEndColor(endColor)

    entity.setGroups(aclGroups)

    // Resolve the advertisement's location ids against the already mapped locations
    entity.sessions
        .addAll(
            this.locations.mapNotNull { id ->
                locations.find { it.serverId == id.toLong() }
            }
        )

    // Location ids with no matching mapped location are skipped, so sessions may hold fewer
    // entries than the API list.
    return entity
}

/**
 * If two advertisements share a server id, associateBy keeps the later one.
 */
fun toAdvertisementMap(
    eventId: Long,
    locale: String,
    advertisements: Collection<ApiAdvertisement>,
    locations: Collection<Location2>
): Map<Long, Advertisement> =
    advertisements.mapNotNull { it.toAdvertisementEntity(eventId, locale, locations) }.associateBy { it.serverId }
