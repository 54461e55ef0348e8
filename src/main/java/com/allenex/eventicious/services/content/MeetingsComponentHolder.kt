package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.MeetingsComponent

/**
 * The meetings between the event's attendees.
 */
class MeetingsComponentHolder(eventId: Long, component: MeetingsComponent) : Event2<MeetingsComponent>(eventId, component)
