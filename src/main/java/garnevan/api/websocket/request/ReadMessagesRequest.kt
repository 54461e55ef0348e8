/*
 * Asks the server to mark a room's messages as read, and emits true only when the reply's result
 * is the number 1.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.util.putElement
import garnevan.util.putString
import garnevan.util.singletonArray

internal class ReadMessagesRequest(
    private val id: String,
    private val roomId: String,
    emitter: SingleEmitter<Boolean>
): BaseRequest<Boolean>(emitter) {

    /**
     * With id 7 and room r1 this yields
     * {"msg":"method","method":"readMessages","id":"7","params":["r1"]}.
     */
    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "readMessages")
        putString("id", id)
        putElement("params", singletonArray(roomId))
    }.toString()

    // A primitive result of 1 means the messages were marked as read
    override fun parseResult(result: JsonElement): Boolean =
        (result.takeIf { it.isJsonPrimitive }
            ?: throw GarneVanException("Unexpected response: result is missing")).asInt == 1

}
