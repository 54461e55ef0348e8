@file:JvmName("TagMapper")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.content.entities.Tag as ApiTag
import com.allenex.eventicious.db.entities.Badge
import com.allenex.eventicious.db.entities.Tag2
import com.allenex.eventicious.parseColor

/**
 * Converts a tag from the API format to the database format.
 * @param tag A tag from the API.
 * @param eventId An event ID.
 * @param locale A locale of the content.
 * @return A tag for the database, or null if the tag has no ID.
 */
fun toTag(tag: ApiTag, eventId: Long, locale: String): Badge? =
		tag.id?.let {
			Tag2().apply {
				this.id = makeLocaleKey(it, eventId, locale)
				this.serverId = it
				this.eventId = eventId
				this.contentLocale = locale
				// A missing visibility flag defaults to 0.
				this.visibility = tag.visibilityFlag ?: 0
				this.name = tag.name
				this.color = tag.color
			}
		}

/**
 * Converts tags from the API format to a tag map.
 * @param eventId An event ID.
 * @param locale A locale of the content.
 * @param tags Tags.
 * @return A tag map.
 */
fun toTagMap(eventId: Long, locale: String, tags: Collection<ApiTag>): Map<Long, Badge> =
		tags
				.mapNotNull { tag -> toTag(tag, eventId, locale) }
				.let { it + createDefaultTag(eventId, locale) }
				.associateBy { it.serverId }

/**
 * Creates a default tag.
 * @param eventId An event ID.
 * @param locale A locale of the content.
 * @return A tag for the database.
 */
private fun createDefaultTag(eventId: Long, locale: String) =
		Tag2().apply {
			// Server ID -1 matches the tag ID that report sessions without tags receive.
			id = makeLocaleKey(-1, eventId, locale)
			serverId = -1L
			this.eventId = eventId
			this.contentLocale = locale
			this.visibility = -1
			this.name = ""
			// Fully transparent white, so the default tag shows no visible colour.
			this.color = parseColor("#00FFFFFF")
		}
