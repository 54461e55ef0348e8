/*
 * Pairs a room with the kind of change made to it.
 */
package garnevan.data

data class RoomUpdate(
    val type: Type,
    val room: Room
) {

    companion object {}

    enum class Type {
        INSERTED, UPDATED, REMOVED, UNKNOWN;

        companion object
    }
}
