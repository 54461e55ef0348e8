/*
 * Picks components by type from an event's component list. filterIsInstance skips nulls and
 * elements of other types.
 */
package com.allenex.eventicious.api.content.entities

/**
 * The first chat component of the list, or null.
 */
fun findChatComponent(components: List<*>): ChatComponent? = components.filterIsInstance<ChatComponent>().firstOrNull()

fun List<EventComponent>.hasMeetingsComponent(): Boolean = any { it is MeetingsComponent }
