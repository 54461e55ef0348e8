/*
 * Holds pending method calls in a concurrent map keyed by request id. Whichever of resolve and
 * failAll removes an entry first is the only one to notify it, so each request hears once.
 */
package garnevan.api.websocket

import com.google.gson.JsonObject
import garnevan.api.websocket.request.Request
import java.util.concurrent.ConcurrentHashMap

/**
 * Method calls waiting for their "result", by request id.
 */
internal class RequestRegistry {

    private val requests = ConcurrentHashMap<String, Request>()

    fun add(id: String, request: Request) {
        requests[id] = request
    }

    fun clear() {
        // Drops the pending requests without notifying any of them.
        requests.clear()
    }

    /**
     * A result that its request cannot read fails that request.
     */
    fun resolve(id: String, message: JsonObject) {
        val request = requests.remove(id) ?: return
        try {
            request.onSuccess(message)
        } catch (exception: Exception) {
            request.onError(exception)
        }
    }

    fun failAll(throwable: Throwable) {
        // Removing key by key, rather than clearing, skips any request that resolve has taken in
        // the meantime.
        val pending = requests.keys.mapNotNull { requests.remove(it) }
        pending.forEach { it.onError(throwable) }
    }
}
