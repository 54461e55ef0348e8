/*
 * Holds the attendees component and opens the attendee list for it.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.AttendeesComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.AttendeesKey
import com.allenex.eventicious.ui.common.Screen

/**
 * The event's attendees.
 */
class AttendeesComponentHolder(eventId: Long, component: AttendeesComponent) : Event2<AttendeesComponent>(eventId, component) {

    /**
     * With no component id there is nothing to open. Otherwise the list is keyed by the id, and
     * ATTENDEE marks it apart from the speakers' list.
     */
    override val key: Screen?
        get() = componentId?.let { AttendeesKey(it, eventId, AttendeeKey.Source.ATTENDEE) }
}
