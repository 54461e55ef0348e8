/*
 * Unwraps the list of indoor map infos from an IndoorMapCollection, returning an empty list when
 * its maps field is null.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.content.entities.IndoorMapCollection
import com.allenex.eventicious.api.content.entities.IndoorMapInfo
import io.reactivex.functions.Function

internal object IndoorMapInfosExtractor : Function<IndoorMapCollection, List<IndoorMapInfo>> {

    override fun apply(indoorMaps: IndoorMapCollection) = extractMaps(indoorMaps)

    private fun extractMaps(collection: IndoorMapCollection) = collection.maps ?: emptyList()
}
