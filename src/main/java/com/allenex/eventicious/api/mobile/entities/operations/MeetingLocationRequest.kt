/*
 * A meeting place to send, with an optional id, a name and a private user-created flag.
 */
package com.allenex.eventicious.api.mobile.entities.operations

class MeetingLocationRequest(
        val id: Long?,
        val name: String,
        private val isUserCreatedPlace: Boolean)
