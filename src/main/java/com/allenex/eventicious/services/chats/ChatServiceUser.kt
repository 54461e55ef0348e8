package com.allenex.eventicious.services.chats

/**
 * Provides the user information required by a chat service.
 */
data class ChatServiceUser(
            val profileId: Long,
            val eventId: Long,
            val groups: List<Long>)
