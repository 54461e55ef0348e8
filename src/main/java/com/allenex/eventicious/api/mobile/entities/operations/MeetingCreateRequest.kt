/*
 * A request to create a meeting between two users at a place, where the subject is optional.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class MeetingCreateRequest(
        val userFromId: Long,
        val userToId: Long,
        /**
         * Can be null
         */
        val subject: String?,
        val placeInfo: MeetingLocationRequest)
