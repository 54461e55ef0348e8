/*
 * A snapshot of one room: its kind, name, open and alert flags, unread count, three nullable dates
 * and a membership status. Type has an UNKNOWN value, but Status has no such fallback.
 */
package garnevan.data

import java.util.Date

data class Room(
    val id: String,
    val type: Type,
    val name: String,
    val open: Boolean,
    val alert: Boolean,
    val unread: Int,
    val createDate: Date?,
    val updateDate: Date?,
    val lastSeenDate: Date?,
    val status: Status
) {

    companion object {}
    
    enum class Type {
        DIRECT, PUBLIC, PRIVATE, LIVE, UNKNOWN;

        companion object
    }
    
    enum class Status {
        ACCEPTED, WAITING, PENDING, DECLINED, BLOCKED;

        companion object
    }
}
