/*
 * Reads a room's delete events into the ids of the deleted messages.
 */
package garnevan.api.websocket.subscription

import com.google.gson.JsonArray
import garnevan.api.websocket.asObjectOrNull
import garnevan.api.websocket.string

/**
 * "<roomId>/deleteMessage": the args are objects holding the "_id" of each deleted message.
 */
internal class RoomDeletesHandler : SubscriptionHandler<List<String>>() {

    /**
     * Args that are not objects, or that give no "_id", are skipped, so the list can be shorter
     * than args or empty.
     */
    override fun parse(args: JsonArray): List<String> = args.mapNotNull { it.asObjectOrNull()?.string("_id") }
}
