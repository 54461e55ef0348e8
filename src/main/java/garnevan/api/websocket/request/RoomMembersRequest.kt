/*
 * Sends getUsersOfRoom for one room and turns the "records" array of the result into users.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.array
import garnevan.api.websocket.asObjectOrNull
import garnevan.api.websocket.parse
import garnevan.data.User
import garnevan.util.putElement
import garnevan.util.putString

/**
 * Loads all members of the room, online or not (the second parameter).
 */
internal class RoomMembersRequest(
    private val id: String,
    private val roomId: String,
    emitter: SingleEmitter<List<User>>
): BaseRequest<List<User>>(emitter) {

    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "getUsersOfRoom")
        putString("id", id)
        putElement("params", JsonArray().apply {
            add(roomId)
            add(true)
        })
    }.toString()

    /**
     * A missing records array throws, while records without "_id" are dropped: three records, one
     * without an id, give two users. A user without a username gets an empty name.
     */
    override fun parseResult(result: JsonElement): List<User> =
        (result.asObjectOrNull()?.array("records") ?: throw GarneVanException("Unexpected response: records are missing"))
            .mapNotNull { User.parse(it) }

}
