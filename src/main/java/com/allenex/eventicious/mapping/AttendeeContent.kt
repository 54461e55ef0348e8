/*
 * Groups one batch's attendees, its speakers and the keys of deleted attendees.
 */
package com.allenex.eventicious.mapping

import com.allenex.eventicious.db.entities.Attendee

data class AttendeeContent(
    val attendees: List<Attendee>,
    val speakers: List<Attendee>,
    val deletedAttendees: List<String>
)
