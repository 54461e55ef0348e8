package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.SpeakersComponent

/**
 * The event's speakers.
 */
class SpeakersComponentHolder(eventId: Long, component: SpeakersComponent) : Event2<SpeakersComponent>(eventId, component)
