/*
 * Holds the speakers component and opens the attendee list for it in speaker mode.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.SpeakersComponent
import com.allenex.eventicious.ui.attendees.details.AttendeeKey
import com.allenex.eventicious.ui.attendees.list.AttendeesKey
import com.allenex.eventicious.ui.common.Screen

/**
 * The event's speakers.
 */
class SpeakersComponentHolder(eventId: Long, component: SpeakersComponent) : Event2<SpeakersComponent>(eventId, component) {

    /**
     * Null without an id; SPEAKER makes the shared list screen show speakers.
     */
    override val key: Screen?
        get() = componentId?.let { AttendeesKey(it, eventId, AttendeeKey.Source.SPEAKER) }
}
