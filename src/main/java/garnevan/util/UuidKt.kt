package garnevan.util

import java.nio.ByteBuffer
import java.util.UUID

/**
 * Reads the first eight characters of the UUID's text form as a long and writes it in base 36.
 */
internal fun UUID.uuidToBase36(): String {
    val uuidBytes = toString().toByteArray()
    val bb = ByteBuffer.wrap(uuidBytes)
    return bb.long.toString(36)
}
