/*
 * Sends the createDirectMessage method call for one user name and reads back only the room id from
 * the result object.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.asObjectOrNull
import garnevan.api.websocket.string
import garnevan.util.putElement
import garnevan.util.putString
import garnevan.util.singletonArray

/**
 * Asks for the direct room with the user of this name (the server opens it if needed); the result
 * is the room id.
 */
internal class LoadUserRequest(
    private val id: String,
    private val username: String,
    emitter: SingleEmitter<String>
): BaseRequest<String>(emitter) {

    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "createDirectMessage")
        putString("id", id)
        putElement("params", singletonArray(username))
    }.toString()

    /**
     * Any result that is not an object with a primitive "rid" throws, so the caller never gets a
     * null id.
     */
    override fun parseResult(result: JsonElement): String =
        result.asObjectOrNull()?.string("rid") ?: throw GarneVanException("Unexpected response: room id is missing")

}
