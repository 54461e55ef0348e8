/*
 * Builds a sub frame for a subscription and reports success with the request's own id, so the
 * caller can tell which subscription was confirmed. It implements Request directly, without
 * BaseRequest, so the reply is never checked for a result or an error.
 */
package garnevan.api.websocket.request

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.SingleEmitter
import garnevan.api.GarneVanException
import garnevan.api.websocket.subscription.Subscription
import garnevan.util.putElement
import garnevan.util.putString

internal class SubscribeRequest(
    private val id: String,
    private val subscription: Subscription,
    private val emitter: SingleEmitter<String>
): Request {

    override fun toRequestString(): String {
        val name = subscription.name
        return JsonObject().apply {
            putString("msg", "sub")
            putString("name", name)
            putString("id", id)
            // The params are always the subscription's event name followed by the literal false.
            putElement("params", JsonArray().apply {
                add(subscription.eventName)
                add(false)
            })
        }.toString()
    }

    /**
     * The reply, even a null one, is ignored; only the id is emitted.
     */
    override fun onSuccess(response: JsonObject?) {
        emitter.onSuccess(id)
    }

    override fun onError(throwable: Throwable) {
        emitter.onError(GarneVanException(throwable))
    }
}
