/*
 * Re-emits the rows of a location query result one at a time as an Observable, so
 * RequeryLocationRepository.location can flatMap results into single locations.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.LocationEntity

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.requery.reactivex.ReactiveResult

internal object ResultToObservable : Function<ReactiveResult<LocationEntity>, Observable<LocationEntity>> {
    override fun apply(result: ReactiveResult<LocationEntity>): Observable<LocationEntity> =
        result.observable()
}
