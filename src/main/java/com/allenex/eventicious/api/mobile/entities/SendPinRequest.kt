/*
 * Holds the event ID and a string attendee ID for a send-PIN request as public JVM fields.
 */
package com.allenex.eventicious.api.mobile.entities

class SendPinRequest(
        @JvmField val eventId: Long,
        @JvmField val attendeeId: String
)
