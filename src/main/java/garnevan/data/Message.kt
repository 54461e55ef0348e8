/*
 * Holds one chat message; its sender and both dates may be null. The empty companion objects give
 * extension functions such as Message.parse something to attach to.
 */
package garnevan.data

import java.util.Date

data class Message(
    val id: String,
    val type: Type,
    val roomId: String,
    val message: String,
    val user: User?,
    val createDate: Date?,
    val updateDate: Date?
) {

    companion object {}
    
    enum class Type {
        ROOM_NAME_CHANGED,
        USER_ADDED,
        USER_REMOVED,
        USER_JOINED,
        USER_LEFT,
        WELCOME,
        MESSAGE_REMOVED,
        UNSPECIFIED;

        companion object
    }

}
