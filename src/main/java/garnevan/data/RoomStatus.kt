/*
 * Pairs a room id with one of the Room.Status values.
 */
package garnevan.data

data class RoomStatus(
    val id: String,
    val status: Room.Status
) {
    companion object
}
