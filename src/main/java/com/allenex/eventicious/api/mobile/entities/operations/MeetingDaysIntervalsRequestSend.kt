/*
 * The request body, which wraps a list of availability groups keyed by id.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class MeetingDaysIntervalsRequestSend(
        private val userAvailableTimes: List<MeetingDaysIntervals>
)
