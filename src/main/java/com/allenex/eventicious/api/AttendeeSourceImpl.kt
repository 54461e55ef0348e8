/*
 * Fetches attendees changed since a given time by paging through MobileApi in fixed-size pages and
 * merging the pages into one list.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.common.entities.formatDate
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.mobile.entities.Attendee
import io.reactivex.Flowable
import io.reactivex.Single
import java.util.Date

class AttendeeSourceImpl(private val mobileApi: MobileApi) : AttendeeApi {

    /**
     * Page n asks for STEP items at offset n * STEP, so page 2 starts at 1000; concatMapSingle
     * requests pages one after another, and an empty first page makes last return an empty list.
     */
    override fun getAttendees(token: String, eventId: Long, locale: String, sinceTime: Date): Single<List<Attendee>> {
        // Requests pages until an empty one arrives and joins them into one list
        val attendees = Flowable
            .range(0, Int.MAX_VALUE - 1)
            .concatMapSingle { mobileApi.getAttendees(token, formatDate(sinceTime, true, false), eventId, locale, STEP, it * STEP) }
            .takeWhile { it.isNotEmpty() }
            .scan { start, next -> start + next }
            .last(emptyList<Attendee>())

        return attendees
    }

    private companion object {
        const val STEP = 500L
    }
}
