/*
 * Holds the chat component and opens the networking screen for it.
 */
package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.ChatComponent
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.networking.NetworkingKey

/**
 * The chats between the event's attendees.
 */
class ChatComponentHolder(eventId: Long, component: ChatComponent) : Event2<ChatComponent>(eventId, component) {

    /**
     * Keyed by the event and this component's id, just as the meetings holder is with its own id.
     */
    override val key: Screen?
        get() = componentId?.let { NetworkingKey(eventId, it) }
}
