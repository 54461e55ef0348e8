/*
 * Turns a server reply into one result for the waiting emitter. A null reply fails, and a reply
 * with no result key fails with an API exception built from its error field. Otherwise the
 * subclass's parseResult turns the result element into the success value.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanApiException
import garnevan.api.GarneVanException
import garnevan.api.websocket.parse
import garnevan.data.ServerError

internal abstract class BaseRequest<out T: Any>(private val emitter: SingleEmitter<T>): Request {

    override fun onSuccess(response: JsonObject?) {
        if (response == null) {
            emitter.onError(GarneVanException("Response is null"))
            return
        }

        val result = response["result"]

        // Only the result key decides success, so a reply carrying both result and error is still
        // treated as a success.
        if (result == null) {
            val error = ServerError.parse(response["error"])
            emitter.onError(GarneVanApiException(error))
            return
        }

        emitter.onSuccess(parseResult(result))
    }

    override fun onError(throwable: Throwable) {
        emitter.onError(GarneVanException(throwable))
    }

    protected abstract fun parseResult(result: JsonElement): T

}
