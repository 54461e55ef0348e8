package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.Attendee
import io.reactivex.Single
import java.util.Date

/**
 * Represents a source of attendees.
 */
interface AttendeeApi {
    /**
     * Returns the attendees of an event changed since [sinceTime].
     */
    fun getAttendees(token: String, eventId: Long, locale: String, sinceTime: Date): Single<List<Attendee>>
}
