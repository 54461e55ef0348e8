/*
 * Unwraps a MeetingLocations response into its list of locations available on a given date.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.MeetingLocation
import com.allenex.eventicious.api.mobile.entities.MeetingLocations
import io.reactivex.functions.Function

/**
 * Retrieves meeting locations from [MeetingLocations].
 */
object LocationsByDateMapper : Function<MeetingLocations, List<MeetingLocation>> {
    /**
     * A null items field gives an empty list, so callers can iterate without a null check.
     */
    override fun apply(locations: MeetingLocations) = locations.items ?: emptyList()
}
