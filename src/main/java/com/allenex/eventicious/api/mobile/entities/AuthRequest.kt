/*
 * Body for authenticate, pairing an event id with a PIN.
 */
package com.allenex.eventicious.api.mobile.entities

class AuthRequest(
	@JvmField val eventId: Long,
	@JvmField val pin: String
)
