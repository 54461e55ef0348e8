/*
 * Syncs and reads favorites through MobileApi; reads take a date that is formatted before the
 * request.
 */
package com.allenex.eventicious.api

import com.allenex.eventicious.api.common.entities.formatDate
import com.allenex.eventicious.api.mobile.MobileApi
import com.allenex.eventicious.api.mobile.entities.operations.FavoritesRequest
import com.allenex.eventicious.api.mobile.entities.operations.FavoritesResponse
import io.reactivex.Single
import java.util.Date

class FavoritesSourceImpl(private val mobileApi: MobileApi) : FavoritesApi {

    override fun syncFavorites(request: FavoritesRequest): Single<FavoritesResponse> = mobileApi.updateFavorites(request)

    /**
     * Formatting runs inside map, so it happens on each subscription and any failure arrives as an
     * error signal rather than a thrown exception.
     */
    override fun getFavorites(since: Date): Single<FavoritesResponse> {
        return Single.just(since)
            .map { formatDate(it, true, false) }
            .flatMap { mobileApi.getFavorites(it) }
    }

}
