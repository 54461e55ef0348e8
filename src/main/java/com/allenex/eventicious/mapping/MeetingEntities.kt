/*
 * Converts API meetings into database meetings for one profile. A meeting is dropped if its id,
 * attendee id, update time or status is missing, or if its status has no database counterpart.
 */
package com.allenex.eventicious.mapping

import com.allenex.eventicious.db.entities.Meeting
import com.allenex.eventicious.db.entities.MeetingEntity
import com.allenex.eventicious.api.mobile.entities.Meeting as ApiMeeting

fun toMeetingEntity(meeting: ApiMeeting, profileId: Long): Meeting?
        = MeetingEntity().let { entity ->
    meeting.id?.let { id ->
        entity.id = id
        entity.attendeeId = meeting.attendeeId ?: return null
        entity.updatedAt = meeting.updatedAt ?: return null
        entity.status = toMeetingStatus(meeting.getStatus()) ?: return null
        entity.profileId = profileId
        entity.subject = meeting.subject
        entity.startTime = meeting.startTime
        entity.locationId = meeting.location?.id
        entity.locationName = meeting.location?.name
        entity.locationTableName = meeting.location?.tableName
        entity
    }
}

/**
 * Keys the result by meeting id; associateBy keeps the last meeting when two share an id.
 */
fun toMeetingEntityMap(meetings: List<ApiMeeting>, profileId: Long): Map<Long, Meeting>
        = meetings.mapNotNull { toMeetingEntity(it, profileId) }.associateBy { it.id }

/**
 * Any status outside these four, including null, maps to null, which makes toMeetingEntity discard
 * the meeting.
 */
fun toMeetingStatus(status: ApiMeeting.Status?) =
        when (status) {
            ApiMeeting.Status.WAIT_CONFIRMATION -> Meeting.Status.WAIT_CONFIRMATION
            ApiMeeting.Status.NEED_CONFIRMATION -> Meeting.Status.NEED_CONFIRMATION
            ApiMeeting.Status.CONFIRMED -> Meeting.Status.CONFIRMED
            ApiMeeting.Status.CANCELED -> Meeting.Status.CANCELED
            else -> null
        }
