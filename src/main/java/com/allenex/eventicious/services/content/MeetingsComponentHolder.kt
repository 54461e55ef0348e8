/*
 * Holds the meetings component and opens the networking screen for it.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.MeetingsComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.networking.NetworkingKey

/**
 * The meetings between the event's attendees.
 */
class MeetingsComponentHolder(eventId: Long, component: MeetingsComponent) : Event2<MeetingsComponent>(eventId, component) {

    override val key: Screen?
        get() = componentId?.let { NetworkingKey(eventId, it) }
}
