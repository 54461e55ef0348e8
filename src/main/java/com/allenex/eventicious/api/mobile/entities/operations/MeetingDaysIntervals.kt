/*
 * Groups available time ranges under an id, for serialization only.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class MeetingDaysIntervals(
        private val id: Long,
        private val availableTimeRanges: List<MeetingDayInterval>
)
