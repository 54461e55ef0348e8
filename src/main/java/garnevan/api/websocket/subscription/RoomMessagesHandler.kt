/*
 * Reads a room's message events into Message values for its observers.
 */
package garnevan.api.websocket.subscription

import com.google.gson.JsonArray
import garnevan.api.websocket.parse
import garnevan.data.Message

/**
 * "stream-room-messages": the args are the new or changed messages of the room.
 */
internal class RoomMessagesHandler : SubscriptionHandler<List<Message>>() {

    /**
     * Each arg is parsed on its own and unreadable ones are dropped. An empty list is still passed
     * on, since handle drops only null.
     */
    override fun parse(args: JsonArray): List<Message> = args.mapNotNull { Message.parse(it) }
}
