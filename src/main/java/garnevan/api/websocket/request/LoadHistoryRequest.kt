/*
 * Builds the loadHistory method message and turns its result into a MessageList. The request id is
 * sent in "id" so the reply can be matched to this request.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.dateJson
import garnevan.api.websocket.parse
import garnevan.data.MessageList
import garnevan.util.putElement
import garnevan.util.putString
import java.util.Date

/**
 * Loads up to count messages of the room older than latest (the newest first); a null latest
 * means up to now, a null lastUpdateDate means no lower bound on the update date.
 */
internal class LoadHistoryRequest(
    private val id: String,
    private val roomId: String,
    private val latest: Date?,
    private val count: Int,
    private val lastUpdateDate: Date?,
    emitter: SingleEmitter<MessageList>
): BaseRequest<MessageList>(emitter) {

    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "loadHistory")
        putString("id", id)
        // The params are positional: room id, latest, count, last update date. A null date is sent
        // as JSON null, e.g. latest null with count 50 gives [roomId, null, 50, null].
        putElement("params", JsonArray().apply {
            add(roomId)
            add(dateJson(latest))
            add(count)
            add(dateJson(lastUpdateDate))
        })
    }.toString()

    /**
     * A result without a "messages" array throws, while single messages that fail to parse are
     * dropped instead.
     */
    override fun parseResult(result: JsonElement): MessageList =
        MessageList.parse(result) ?: throw GarneVanException("Unexpected response: messages are missing")

}
