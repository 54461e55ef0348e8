/*
 * A reply item for a removed favorite, holding the inherited string id, the entity id and the
 * type.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class FavoriteResponseDelete (id: String? = null,
                              val entityId: Long? = null,
                              val type: FavoriteType? = null) : OperationRequestDelete(id)
