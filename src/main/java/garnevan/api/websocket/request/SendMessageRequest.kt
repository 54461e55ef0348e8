/*
 * Sends one chat message to a room and emits the Message that the server echoes back. A reply
 * whose result cannot be parsed into a Message ends in a GarneVanException.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import io.reactivex.SingleEmitter
import com.google.gson.JsonObject
import garnevan.api.GarneVanException
import garnevan.api.websocket.parse
import garnevan.data.Message
import garnevan.util.putElement
import garnevan.util.putString
import garnevan.util.wrapInArray

internal class SendMessageRequest(
    private val id: String,
    private val messageId: String,
    private val roomId: String,
    private val message: String,
    emitter: SingleEmitter<Message>
): BaseRequest<Message>(emitter) {

    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "sendMessage")
        putString("id", id)
        // The inner msg key holds the text, while the outer one names the frame kind; for example
        // [{"_id":"m1","rid":"r1","msg":"hi"}].
        putElement("params", wrapInArray(JsonObject().apply {
            putString("_id", messageId)
            putString("rid", roomId)
            putString("msg", message)
        }))
    }.toString()

    /**
     * A null from Message.parse becomes an exception here, so callers never get a null message.
     */
    override fun parseResult(result: JsonElement): Message =
        Message.parse(result) ?: throw GarneVanException("Unexpected response: message is missing")

}
