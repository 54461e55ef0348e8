/*
 * Reads the user's room-change events into a RoomUpdate.
 */
package garnevan.api.websocket.subscription

import com.google.gson.JsonArray
import garnevan.api.websocket.parse
import garnevan.data.RoomUpdate

/**
 * "<userId>/subscriptions-changed": the args are the kind of change and the room.
 */
internal class UserChangesHandler : SubscriptionHandler<RoomUpdate>() {

    /**
     * The whole args array goes to RoomUpdate.parse, since the kind of change and the room are
     * separate args. A null result is dropped by handle.
     */
    override fun parse(args: JsonArray): RoomUpdate? = RoomUpdate.parse(args)
}
