/*
 * A batch of favorite creations and deletions, sent as create and delete arrays.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class FavoritesRequest(creates: List<FavoriteRequestCreate>,
                       deletes: List<OperationRequestDelete>) : OperationsRequest<FavoriteRequestCreate, OperationRequestDelete> (creates, deletes)
