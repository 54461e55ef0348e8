package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.AttendeesComponent

/**
 * The event's attendees.
 */
class AttendeesComponentHolder(eventId: Long, component: AttendeesComponent) : Event2<AttendeesComponent>(eventId, component)
