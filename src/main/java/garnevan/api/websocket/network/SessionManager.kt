/*
 * Keeps the id of the open session and passes session events to a set of listeners, in the order
 * they were added. Each change of the id and the snapshot of listeners happen together under the
 * lock on this; the callbacks then run outside it.
 */
package garnevan.api.websocket.network

/**
 * Holds the current session id and tells the listeners about sessions starting and ending. A
 * listener added while a session is open is told about it at once.
 */
class SessionManager {

    private val listeners = LinkedHashSet<ConnectListener>()
    private var sessionId: String? = null

    fun addListener(listener: ConnectListener) {
        val openSession = synchronized(this) {
            // A listener already in the set is not added again and hears nothing, while a new one
            // hears about the open session.
            if (listeners.add(listener)) sessionId else null
        }
        openSession?.let { listener.connect(it) }
    }

    fun setSessionId(id: String) {
        listenersAfter { sessionId = id }.forEach { it.connect(id) }
    }

    fun onError(error: Throwable) {
        listenersAfter { sessionId = null }.forEach { it.onError(error) }
    }

    /**
     * wasClean: this side asked for the close; otherwise the listeners hear it was the server.
     */
    fun onClose(wasClean: Boolean) {
        // Inverts the flag: a clean close, asked for by this side, reaches the listeners as
        // closedByServer false.
        listenersAfter { sessionId = null }.forEach { it.onDisconnected(!wasClean) }
    }

    // Listeners are called outside the lock, on a copy, so they may add listeners themselves.
    private fun listenersAfter(change: () -> Unit): List<ConnectListener> = synchronized(this) {
        change()
        listeners.toList()
    }
}
