/*
 * Wraps a nullable, mutable list of events, exposed to Java as a plain field.
 */
package com.allenex.eventicious.api.mobile.entities

class Events {
    @JvmField
    var events: List<Event>? = null
}
