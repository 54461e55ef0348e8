/*
 * Extension functions that read the chat server's JSON into the data classes with Gson. Each field
 * helper returns null when its key is missing or holds the wrong kind, optional fields take
 * defaults, and a missing required id makes the whole parse return null. The parsers nest:
 * Message.parse calls User.parse, and MessageList.parse calls Message.parse, dropping the entries
 * that come back null. dateJson writes dates in the form that date() reads.
 */
package garnevan.api.websocket

import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import garnevan.data.LoginResult
import garnevan.data.Message
import garnevan.data.MessageList
import garnevan.data.RemovedRoom
import garnevan.data.Room
import garnevan.data.RoomStatus
import garnevan.data.RoomUpdate
import garnevan.data.ServerError
import garnevan.data.User
import garnevan.util.numberJsonObject
import java.util.Date
import java.util.Locale

/*
 * Reading the server's JSON. Dates are {"$date": <millis>}; a value of the wrong kind reads as
 * absent, and an object without its id reads as null.
 */

internal fun JsonElement?.asObjectOrNull(): JsonObject? = if (this != null && isJsonObject) asJsonObject else null

/**
 * Any primitive reads as a string, so the number 5 gives "5"; JSON null, arrays and objects give
 * null.
 */
internal fun JsonObject.string(key: String): String? = get(key)?.takeIf { it.isJsonPrimitive }?.asString

internal fun JsonObject.array(key: String): JsonArray? = get(key)?.takeIf { it.isJsonArray }?.asJsonArray

/**
 * Only numeric primitives count, so the string "3" reads as null rather than 3.
 */
private fun JsonObject.int(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asInt

private fun JsonObject.boolean(key: String): Boolean? = get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isBoolean }?.asBoolean

/**
 * Expects an object such as {"$date": 1000}, which gives Date(1000); a bare number or a missing
 * "$date" gives null.
 */
private fun JsonObject.date(key: String): Date? = get(key).asObjectOrNull()?.int64("\$date")?.let { Date(it) }

private fun JsonObject.int64(key: String): Long? = get(key)?.takeIf { it.isJsonPrimitive && it.asJsonPrimitive.isNumber }?.asLong

/**
 * The inverse of date(): the time in milliseconds under "$date", or JSON null for a null date.
 */
internal fun dateJson(date: Date?): JsonElement = date?.let { numberJsonObject("\$date", it.time) } ?: JsonNull.INSTANCE

internal fun ServerError.Companion.parse(element: JsonElement?): ServerError? {
    val json = element.asObjectOrNull() ?: return null
    // Every field falls back to an empty string, and the code is taken from the "error" key.
    return ServerError(
        reason = json.string("reason") ?: "",
        errorType = json.string("errorType") ?: "",
        code = json.string("error") ?: "",
        message = json.string("message") ?: ""
    )
}

internal fun User.Companion.parse(element: JsonElement?): User? {
    val json = element.asObjectOrNull() ?: return null
    // The elvis return leaves the function, so an object without "_id" gives null, while a missing
    // name gives an empty string.
    return User(id = json.string("_id") ?: return null, name = json.string("username") ?: "")
}

internal fun LoginResult.Companion.parse(element: JsonElement?): LoginResult? =
    element.asObjectOrNull()?.string("id")?.let { LoginResult(it) }

/**
 * Any code not listed, and a missing one, map to UNSPECIFIED rather than failing the message.
 */
internal fun Message.Type.Companion.parse(code: String?): Message.Type = when (code) {
    "r" -> Message.Type.ROOM_NAME_CHANGED
    "au" -> Message.Type.USER_ADDED
    "ru" -> Message.Type.USER_REMOVED
    "uj" -> Message.Type.USER_JOINED
    "ul" -> Message.Type.USER_LEFT
    "wm" -> Message.Type.WELCOME
    "rm" -> Message.Type.MESSAGE_REMOVED
    else -> Message.Type.UNSPECIFIED
}

internal fun Message.Companion.parse(element: JsonElement?): Message? {
    val json = element.asObjectOrNull() ?: return null
    // Needs both "_id" and "rid". A missing sender gives a null user, missing text an empty
    // string, and missing dates null.
    return Message(
        id = json.string("_id") ?: return null,
        type = Message.Type.parse(json.string("t")),
        roomId = json.string("rid") ?: return null,
        message = json.string("msg") ?: "",
        user = User.parse(json.get("u")),
        createDate = json.date("ts"),
        updateDate = json.date("_updatedAt")
    )
}

internal fun MessageList.Companion.parse(element: JsonElement?): MessageList? {
    val json = element.asObjectOrNull() ?: return null
    val messages = json.array("messages") ?: return null
    // Entries that fail to parse are dropped rather than failing the list: three messages, one
    // without "rid", give a list of two. A missing unread count reads as 0.
    return MessageList(messages.mapNotNull { Message.parse(it) }, json.int("unreadNotLoaded") ?: 0)
}

internal fun Room.Type.Companion.parse(code: String?): Room.Type = when (code) {
    "d" -> Room.Type.DIRECT
    "c" -> Room.Type.PUBLIC
    "p" -> Room.Type.PRIVATE
    "l" -> Room.Type.LIVE
    else -> Room.Type.UNKNOWN
}

/**
 * A value that names no constant, ignoring case, gives null, and that makes Room.parse and
 * RoomStatus.parse return null in turn.
 */
internal fun Room.Status.Companion.parse(value: String?): Room.Status? =
    Room.Status.values().firstOrNull { it.name.equals(value, ignoreCase = true) }

internal fun Room.Companion.parse(element: JsonElement?): Room? {
    val json = element.asObjectOrNull() ?: return null
    // Needs "_id" and a known status; the flags default to false, unread to 0 and the dates to
    // null.
    return Room(
        id = json.string("_id") ?: return null,
        type = Room.Type.parse(json.string("t")),
        name = json.string("name") ?: "",
        open = json.boolean("open") ?: false,
        alert = json.boolean("alert") ?: false,
        unread = json.int("unread") ?: 0,
        createDate = json.date("ts"),
        updateDate = json.date("_updatedAt"),
        lastSeenDate = json.date("ls"),
        status = Room.Status.parse(json.string("status")) ?: return null
    )
}

internal fun RemovedRoom.Companion.parse(element: JsonElement?): RemovedRoom? {
    val json = element.asObjectOrNull() ?: return null
    return RemovedRoom(json.string("_id") ?: return null, json.date("_deletedAt"))
}

internal fun RoomStatus.Companion.parse(element: JsonElement?): RoomStatus? {
    val json = element.asObjectOrNull() ?: return null
    return RoomStatus(json.string("_id") ?: return null, Room.Status.parse(json.string("status")) ?: return null)
}

/**
 * A value naming no constant, or a null value, falls back to UNKNOWN.
 */
internal fun RoomUpdate.Type.Companion.parse(value: String?): RoomUpdate.Type =
    RoomUpdate.Type.values().firstOrNull { it != RoomUpdate.Type.UNKNOWN && it.name.equals(value, ignoreCase = true) }
        ?: RoomUpdate.Type.UNKNOWN

/**
 * The args of a subscriptions-changed event: the kind of change, then the room.
 */
internal fun RoomUpdate.Companion.parse(args: JsonArray): RoomUpdate? {
    // Fewer than two args gives null. A non-primitive kind reads as UNKNOWN, but a room that fails
    // to parse makes the whole update null.
    if (args.size() < 2) return null
    val type = args[0].takeIf { it.isJsonPrimitive }?.asString
    return RoomUpdate(RoomUpdate.Type.parse(type), Room.parse(args[1]) ?: return null)
}
