package garnevan.data

import java.util.Date

/**
 * The rooms changed and removed since date; date is the point the changes were asked from.
 */
data class ChangeSet(
    val date: Date?,
    val rooms: List<Room>,
    val removedRooms: List<RemovedRoom>
)
