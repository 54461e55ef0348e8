/*
 * The contract for one websocket call: it builds its JSON text, then receives the reply or a
 * failure.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonObject

internal interface Request {
    fun toRequestString(): String
    val requestString: String get() = toRequestString()
    fun onSuccess(response: JsonObject? = null)
    fun onError(throwable: Throwable)
}
