/*
 * Builds the JSON method call that asks for the user's rooms and reads its reply into a ChangeSet.
 * toRequestString gives the text to send, and parseResult turns the reply's result element into
 * the value for the emitter handed to BaseRequest.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.array
import garnevan.api.websocket.asObjectOrNull
import garnevan.api.websocket.dateJson
import garnevan.api.websocket.parse
import garnevan.data.ChangeSet
import garnevan.data.RemovedRoom
import garnevan.data.Room
import garnevan.util.putElement
import garnevan.util.putString
import java.util.Date

/**
 * Loads the user's rooms changed and removed after date; without a date, all of them.
 */
internal class RoomsSinceRequest(
    private val id: String,
    private val date: Date?,
    emitter: SingleEmitter<ChangeSet>
): BaseRequest<ChangeSet>(emitter) {

    override fun toRequestString(): String = JsonObject().apply {
        putString("msg", "method")
        putString("method", "subscriptions/get")
        putString("id", id)
        putElement("params", JsonArray().apply {
            // With no date the params array stays empty, which asks for every room. Otherwise the
            // date is its single element, in the form dateJson writes.
            if (date != null) add(dateJson(date))
        })
    }.toString()

    override fun parseResult(result: JsonElement): ChangeSet {
        // A result that is not a JSON object fails the request. A missing "update" or "remove"
        // array is read as an empty list instead.
        val json = result.asObjectOrNull() ?: throw GarneVanException("Unexpected response: changes are missing")
        // Entries that Room.parse or RemovedRoom.parse cannot read come back null and are dropped,
        // so one bad entry does not fail the set. The request's own date, null included, is
        // carried into the result.
        return ChangeSet(
            date,
            json.array("update")?.mapNotNull { Room.parse(it) } ?: emptyList(),
            json.array("remove")?.mapNotNull { RemovedRoom.parse(it) } ?: emptyList()
        )
    }

}
