/*
 * Wraps one OkHttp websocket at a time behind connect, send and disconnect, and passes its
 * callbacks to the open on* hooks. The connection field, guarded by the lock on this, is set by
 * connect() and cleared by the inner listener when the socket closes or fails, which is what lets
 * a later connect() open a new one. disconnect() marks the close as requested so onClose reports
 * it as clean, and it can wait on a latch that the listener releases.
 */
package garnevan.api.websocket.network

import garnevan.GarneVanClient
import garnevan.api.GarneVanException
import garnevan.log.Logger2
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * The websocket transport (OkHttp): one connection at a time, opened by connect() and again by
 * connect() after it closed or failed. Subclasses get its events through the on* methods.
 */
abstract class Socket(
    private val url: String,
    protected val settings: GarneVanClient.Settings,
    protected val logger: Logger2
) {

    /**
     * Built once per Socket and reused by every connect(). connectTimeout is in milliseconds, and
     * the same value bounds the wait in disconnect(true).
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(settings.connectTimeout, TimeUnit.MILLISECONDS)
        settings.socketFactory?.let { socketFactory(it) }
        settings.sslSocketFactory?.let { sslSocketFactory(it) }
    }.build()

    private var connection: Connection? = null

    fun connect() {
        lock {
            // A second connect() while a connection exists, even one still opening, does nothing.
            // The websocket is stored inside the lock, so send() and disconnect() see it as soon
            // as this returns.
            if (connection == null) {
                val listener = Connection()
                connection = listener
                listener.webSocket = httpClient.newWebSocket(Request.Builder().url(url).build(), listener)
            }
        }
    }

    /**
     * Closes the connection; with wait, blocks until it is closed (at most connectTimeout, then the
     * connection is cancelled).
     */
    open fun disconnect(wait: Boolean) {
        val current = lock { connection } ?: return
        val webSocket = current.webSocket ?: return
        // Set before close(), so onClosed already sees it and reports wasClean as true.
        current.closeRequested = true
        webSocket.close(1000, null)
        // With wait, a close that does not finish within connectTimeout, e.g. 10000 ms, is cut off
        // by cancel(); without wait this returns at once.
        if (wait && !current.closed.await(settings.connectTimeout, TimeUnit.MILLISECONDS)) {
            webSocket.cancel()
        }
    }

    protected fun send(message: String) {
        val webSocket = lock { connection?.webSocket }
        // Throws when there is no connection or when OkHttp refuses the message, e.g. because the
        // socket is already closing; nothing is kept to send later.
        if (webSocket == null || !webSocket.send(message)) {
            throw GarneVanException("Socket is not connected")
        }
    }

    protected fun <T> lock(block: () -> T): T = synchronized(this) { block() }

    open fun onConnect() {}

    open fun onMessage(message: String) {}

    open fun onError(throwable: Throwable) {}

    /**
     * wasClean is true when this side asked for the close.
     */
    open fun onClose(wasClean: Boolean) {}

    private inner class Connection : WebSocketListener() {

        @Volatile
        var webSocket: WebSocket? = null

        @Volatile
        var closeRequested = false

        val closed = CountDownLatch(1)

        override fun onOpen(webSocket: WebSocket, response: Response) {
            this.webSocket = webSocket
            onConnect()
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            this@Socket.onMessage(text)
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            // Answers the server's close with a normal close, so OkHttp can finish and call
            // onClosed. closeRequested keeps its value, so a close the server began reports
            // wasClean false.
            webSocket.close(1000, null)
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            // release() runs before the hook, so the connection is already cleared and a connect()
            // made from the hook opens a new socket.
            release()
            onClose(closeRequested)
        }

        override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
            release()
            onError(t)
        }

        private fun release() {
            lock {
                // A listener of an older connection that ends late must not clear a newer
                // connection that connect() has already opened.
                if (connection === this) {
                    connection = null
                }
            }
            closed.countDown()
        }
    }
}
