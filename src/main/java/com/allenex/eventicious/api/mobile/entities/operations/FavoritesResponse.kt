/*
 * A batch reply for favorites, in which a missing create or delete array reads as an empty list.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class FavoritesResponse : OperationsResponse<FavoriteResponseCreate, FavoriteResponseDelete>()
