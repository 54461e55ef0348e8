package com.allenex.eventicious.api

import com.allenex.eventicious.api.mobile.entities.operations.FavoritesRequest
import com.allenex.eventicious.api.mobile.entities.operations.FavoritesResponse
import io.reactivex.Single
import java.util.Date

/**
 * Handles requests for favorites related operations.
 */
interface FavoritesApi {

    /**
     * Returns events, sessions and halls which are favorite for the user.
     *
     * @param since Date to return the favorites since.
     */
    fun getFavorites(since:Date):Single<FavoritesResponse>

    /**
     * Returns events, sessions and hall ids of the updated favorites.
     *
     * @param data Favorites request body.
     */
    fun syncFavorites(data : FavoritesRequest):Single<FavoritesResponse>
}
