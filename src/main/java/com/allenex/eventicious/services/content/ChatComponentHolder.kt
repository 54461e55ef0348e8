package com.allenex.eventicious.services.content

import com.allenex.eventicious.api.content.entities.ChatComponent

/**
 * The chats between the event's attendees.
 */
class ChatComponentHolder(eventId: Long, component: ChatComponent) : Event2<ChatComponent>(eventId, component)
