/*
 * A removed room's id and removal time; the time may be null.
 */
package garnevan.data

import java.util.Date

data class RemovedRoom(
    val id: String,
    val removeDate: Date?
) {
    companion object
}
