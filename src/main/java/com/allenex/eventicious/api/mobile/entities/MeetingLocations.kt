/*
 * Wraps the items list of meeting locations from a JSON response.
 */
package com.allenex.eventicious.api.mobile.entities

class MeetingLocations {
    @JvmField
    var items: List<MeetingLocation>? = null
}
