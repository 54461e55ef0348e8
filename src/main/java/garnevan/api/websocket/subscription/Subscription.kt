package garnevan.api.websocket.subscription

/**
 * A server channel (name) and the event on it; the pair keys the handlers.
 */
data class Subscription(
    val name: String,
    val eventName: String
)
