/*
 * Pulls the maps list out of an IndoorMaps response, giving an empty list instead of null.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.entities.IndoorMap
import com.allenex.eventicious.api.content.entities.IndoorMaps
import io.reactivex.functions.Function

internal object IndoorMapsExtractor : Function<IndoorMaps, List<IndoorMap>> {

    override fun apply(indoorMaps: IndoorMaps) = extractMaps(indoorMaps)

    private fun extractMaps(indoorMaps: IndoorMaps) = indoorMaps.maps ?: emptyList()
}
