/*
 * Sends a setRoomStatus method call whose params are the other user's name and the chosen action
 * word. It reads the reply's result as that room's RoomStatus.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.parse
import garnevan.data.RoomStatus
import garnevan.util.putElement
import garnevan.util.putString

/**
 * Accepts or declines the direct room that the user of this name opened; the result is the room's
 * new status for this user.
 */
internal class SetRoomStatusRequest(
    private val id: String,
    private val username: String,
    private val action: Action,
    emitter: SingleEmitter<RoomStatus>
): BaseRequest<RoomStatus>(emitter) {

    enum class Action {
        ACCEPT, DECLINE
    }

    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "setRoomStatus")
        putString("id", id)
        putElement("params", JsonArray().apply {
            add(username)
            // The when has no else branch, so adding an Action value will not compile until the
            // new value is given its word here.
            add(when (action) {
                Action.ACCEPT -> "accept"
                Action.DECLINE -> "decline"
            })
        })
    }.toString()

    /**
     * A result that RoomStatus.parse cannot read fails the request with an exception rather than
     * yielding null.
     */
    override fun parseResult(result: JsonElement): RoomStatus =
        RoomStatus.parse(result) ?: throw GarneVanException("Unexpected response: room status is missing")

}
