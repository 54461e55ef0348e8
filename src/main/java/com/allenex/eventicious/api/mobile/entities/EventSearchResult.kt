/*
 * Wraps a nullable, mutable list of search items, exposed to Java as a field.
 */
package com.allenex.eventicious.api.mobile.entities

class EventSearchResult {
    @JvmField
    var results: List<EventSearchItem>? = null
}
