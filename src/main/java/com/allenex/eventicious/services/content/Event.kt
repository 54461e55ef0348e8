package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.EventComponent

/**
 * The name the networking tabs give a component of the current event.
 */
typealias Event<T> = Event2<T>
