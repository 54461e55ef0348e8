/*
 * Pairs two concurrent maps. One holds pending subscribe requests, finished by "ready", "nosub" or
 * failAll. The other holds long-lived handlers keyed by collection name and event name, which
 * receive the args of each "changed" message; failAll leaves the handlers in place.
 */
package garnevan.api.websocket

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import garnevan.api.GarneVanApiException
import garnevan.api.websocket.request.SubscribeRequest
import garnevan.api.websocket.subscription.Subscription
import garnevan.api.websocket.subscription.SubscriptionHandler
import garnevan.data.ServerError
import java.util.concurrent.ConcurrentHashMap

/**
 * Subscriptions waiting for "ready" or "nosub", by id, and one handler per channel and event for
 * the "changed" messages.
 */
internal class SubscriptionRegistry {

    private val requests = ConcurrentHashMap<String, SubscribeRequest>()
    private val handlers = ConcurrentHashMap<Subscription, SubscriptionHandler<*>>()

    fun add(id: String, request: SubscribeRequest) {
        requests[id] = request
    }

    /**
     * Kotlin's ConcurrentMap.getOrPut may call factory more than once under contention but keeps
     * one handler. The cast is unchecked, so every caller must use the same handler type for a
     * given subscription.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : SubscriptionHandler<*>> getOrPut(subscription: Subscription, factory: () -> T): T =
        handlers.getOrPut(subscription, factory) as T

    fun ready(message: JsonObject) {
        // One "ready" can name several ids. Each waiting request gets the whole message, and ids
        // with no waiting request are skipped.
        message.array("subs")?.forEach { id ->
            requests.remove(id.asString)?.onSuccess(message)
        }
    }

    fun noSub(message: JsonObject) {
        val id = message.string("id") ?: return
        // Only the request with this id fails; the error is parsed from the message's "error"
        // field.
        requests.remove(id)?.onError(GarneVanApiException(ServerError.parse(message.get("error"))))
    }

    fun changed(message: JsonObject) {
        val name = message.string("collection") ?: return
        val fields = message.get("fields").asObjectOrNull() ?: return
        val eventName = fields.string("eventName") ?: return
        // Changes for a channel and event with no handler are dropped, and missing args reach the
        // handler as an empty array.
        handlers[Subscription(name, eventName)]?.handle(fields.array("args") ?: JsonArray())
    }

    fun failAll(throwable: Throwable) {
        val pending = requests.keys.mapNotNull { requests.remove(it) }
        pending.forEach { it.onError(throwable) }
    }
}
