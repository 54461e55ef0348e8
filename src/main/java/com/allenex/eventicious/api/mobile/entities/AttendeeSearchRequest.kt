/*
 * Body for searchProfiles, pairing an event id with a search string.
 */
package com.allenex.eventicious.api.mobile.entities

class AttendeeSearchRequest(
	@JvmField val eventId: Long,
	@JvmField val search: String
)
