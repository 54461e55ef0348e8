/*
 * Adds to Tracker the branding name, event id and event name that CompositeTracker feeds in.
 */
package com.allenex.eventicious.services.analytics

interface EventTracker : Tracker {

    val brandingName: String

    fun onEventIdChanged(id: Long)

    fun onEventNameChanged(name: String)
}
