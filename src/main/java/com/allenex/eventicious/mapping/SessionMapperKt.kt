/*
 * Maps API session records into database rows: a locale-keyed session with its locations, ordered
 * speakers and attachments, plus report tag records and group slot rows. Each single-session
 * mapper returns null when the session has no ID, and the collection overloads drop those nulls
 * and flatten the rest into one list.
 */
@file:JvmName("SessionMapperKt")

package com.allenex.eventicious.mapping

import com.allenex.eventicious.api.content.entities.Session as ApiSession
import com.allenex.eventicious.db.entities.Attachment
import com.allenex.eventicious.db.entities.Attendee
import com.allenex.eventicious.db.entities.Location2
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.db.entities.SessionAttendee
import com.allenex.eventicious.db.entities.SessionEntity
import com.allenex.eventicious.db.entities.SessionGroup
import com.allenex.eventicious.db.entities.SessionRelation
import com.allenex.eventicious.db.entities.SessionTag2
import com.allenex.eventicious.db.entities.SessionTagRecord

import java.util.EnumSet

fun toSession(apiSession: ApiSession,
			  eventId: Long,
			  locale: String,
			  speakers: Collection<Attendee>,
			  locations: Collection<Location2>): Session? {
	val serverId = apiSession.id ?: return null
	return SessionEntity().apply sessionEntity@{
		id = makeLocaleKey(serverId, eventId, locale)
		this.serverId = serverId
		this.eventId = eventId
		this.contentLocale = locale
		this.title = apiSession.title
		this.description = apiSession.description
		this.startDate = apiSession.startDate
		this.startDateUtc = apiSession.startDateUtc
		this.endDate = apiSession.endDate
		this.endDateUtc = apiSession.endDateUtc
		// The API sends the style as an ordinal: a null style, or an ordinal outside the enum's
		// range, falls back to EVENT.
		this.style = Session.Style
				.values()
				.getOrElse(apiSession.style ?: Session.Style.EVENT.ordinal) { Session.Style.EVENT }
		this.image = apiSession.image
		this.icon = apiSession.icon
		this.thumbnail = apiSession.thumbnail
		this.advancedSettings = apiSession.settings?.toAdvancedSettings()
		this.groupIds = apiSession.groupIds

		// Location IDs with no matching entry in locations are skipped, and the rest keep the API
		// order.
		apiSession.locationIds.forEach { locationId ->
			locations.firstOrNull { it.serverId == locationId }?.let { this.locations.add(it) }
		}

		// The speaker order is the index in the API list, counted before unmatched speakers are
		// skipped, so gaps can occur: for IDs [5, 9, 3] with 9 unknown, the orders are 0 and 2.
		apiSession.speakerIds.forEachIndexed { index, speakerId ->
			speakers.firstOrNull { it.attendeeId == speakerId }?.let { speaker ->
				this.speakers.add(SessionAttendee().apply {
					this.setAttendee(speaker)
					// The label is needed because a bare this here is the SessionAttendee being
					// built.
					this.session = this@sessionEntity
					this.setSpeakerOrder(index)
				})
			}
		}

		apiSession.attachments.forEach { attachment ->
			resources.add(Attachment().apply {
				this.title = attachment.title
				this.mime = attachment.type
				this.uri = attachment.url
				this.session = this@sessionEntity
			})
		}
	}
}

fun toReportItems(apiSession: ApiSession): List<SessionTagRecord>? {
	// Only sessions whose style ordinal equals REPORT produce tag records.
	if (apiSession.style != Session.Style.REPORT.ordinal)
		return null

	val sessionId = apiSession.id ?: return null

	// A report without tags still gets one record with tag ID -1.
	return when {
		apiSession.tagIds.isEmpty() -> listOf(makeReportItem(sessionId, -1L, 0))
		else -> apiSession.tagIds.mapIndexed { index, tagId -> makeReportItem(sessionId, tagId, index) }
	}
}

fun toReportItems(sessions: Collection<ApiSession>) = sessions.mapNotNull { toReportItems(it) }.flatten()

fun toSlots(apiSession: ApiSession, eventId: Long): List<SessionRelation>? {
	val sessionId = apiSession.id ?: return null

	// A session without groups is put into group 0.
	return when {
		// Each group gets its own slot row for this event, with the same session ID.
		apiSession.groupIds.isEmpty() -> listOf(makeSessionGroup(eventId, 0L, sessionId))
		else -> apiSession.groupIds.map { groupId -> makeSessionGroup(eventId, groupId, sessionId) }
	}
}

fun toSlots(eventId: Long, sessions: Collection<ApiSession>) = sessions.mapNotNull { toSlots(it, eventId) }.flatten()

private fun makeSessionGroup(eventId: Long, groupId: Long, sessionId: Long) = SessionGroup().apply {
	this.eventId = eventId
	this.groupId = groupId
	this.sessionId = sessionId
}

private fun makeReportItem(sessionId: Long, tagId: Long, order: Int) = SessionTag2().apply {
	setSessionId(sessionId)
	setTagId(tagId)
	setOrder(order)
}

/**
 * A setting is kept only when it is enabled and its name matches an AdvancedSetting constant,
 * ignoring case, and unknown names are dropped.
 */
private fun List<ApiSession.Setting>.toAdvancedSettings() =
		mapNotNull { setting ->
			Session.AdvancedSetting
					.values()
					.firstOrNull { it.name.equals(setting.name, true) && setting.isEnabled }
		}.let {
			when {
				// EnumSet.copyOf throws on an empty collection, so the empty case builds an empty
				// set directly.
				it.isEmpty() -> EnumSet.noneOf(Session.AdvancedSetting::class.java)
				else -> EnumSet.copyOf(it)
			}
		}
