/*
 * Turns a requery result of location entities into a list, the map step that
 * RequeryLocationRepository.searchLocations uses.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.LocationEntity

import io.reactivex.functions.Function
import io.requery.reactivex.ReactiveResult

internal object ResultToEntityList : Function<ReactiveResult<LocationEntity>, List<LocationEntity>> {
    override fun apply(result: ReactiveResult<LocationEntity>): List<LocationEntity> =
        result.toList()
}
