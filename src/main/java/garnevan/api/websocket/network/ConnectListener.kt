/*
 * Callbacks for session changes: connect receives the new id, and onDisconnected says which side
 * closed.
 */
package garnevan.api.websocket.network

/**
 * Told when a session starts (after the server's "connected"), ends, or fails.
 */
interface ConnectListener {
    fun connect(sessionId: String)
    fun onDisconnected(closedByServer: Boolean)
    fun onError(error: Throwable)
}
