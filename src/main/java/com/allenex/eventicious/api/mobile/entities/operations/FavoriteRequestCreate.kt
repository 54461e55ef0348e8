/*
 * The payload for creating one favorite on a session or attendee entity.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class FavoriteRequestCreate (
        val eventId: Long,
        val entityId: Long,
        val type: FavoriteType,
        val applicationId: String
)
