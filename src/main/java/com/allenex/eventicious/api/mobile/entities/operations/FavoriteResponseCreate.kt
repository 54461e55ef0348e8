/*
 * The server's reply for one created favorite. It adds the entity id, the favorite type and an
 * update time parsed by DateAdapter to the string id held by OperationResponseCreate.
 */
package com.allenex.eventicious.api.mobile.entities.operations

import com.google.gson.annotations.JsonAdapter
import com.allenex.eventicious.api.common.entities.DateAdapter
import java.util.Date

class FavoriteResponseCreate (id: String? = null,
                              @JsonAdapter(DateAdapter::class)
                              val updatedAt: Date? = null,
                              val entityId: Long? = null,
                              val type: FavoriteType? = null) : OperationResponseCreate(id)
