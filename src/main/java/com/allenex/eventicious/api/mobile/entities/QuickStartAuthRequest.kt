/*
 * Holds the event ID and attendee ID for quick-start auth as public JVM fields.
 */
package com.allenex.eventicious.api.mobile.entities

class QuickStartAuthRequest(
        @JvmField val eventId: Long,
        @JvmField val attendeeId: Long
)
