/*
 * Ten constants that name the kinds of websocket message, with no data.
 */
package garnevan.api.websocket

enum class MessageType {
	CONNECTED,
	RESULT,
	READY,
	NOSUB,
	UPDATED,
	ADDED,
	CHANGED,
	REMOVED,
	PING,
	PONG,
}
