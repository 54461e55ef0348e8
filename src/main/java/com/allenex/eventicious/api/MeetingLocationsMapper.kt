/*
 * Turns a MeetingLocations response into its full list of meeting locations for an RxJava chain.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.MeetingLocation
import com.allenex.eventicious.api.mobile.entities.MeetingLocations
import io.reactivex.functions.Function

/**
 * Retrieves locations list from [MeetingLocations].
 */
object MeetingLocationsMapper : Function<MeetingLocations, List<MeetingLocation>> {
    /**
     * Falls back to an empty list when the response has no items.
     */
    override fun apply(locations: MeetingLocations) = locations.items ?: emptyList()
}
