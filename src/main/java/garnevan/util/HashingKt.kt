/*
 * Computes SHA-256 as lowercase hex, for strings or for raw bytes. Each step passes on null when
 * the platform lacks the algorithm, so callers must handle a null result.
 */
package garnevan.util

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Kotlin's toByteArray encodes as UTF-8, so equal text always gives the same hash.
 */
internal fun String.sha256HexOfString(): String? = this.toByteArray().sha256Hex()

internal fun ByteArray.sha256Hex(): String? = sha256Digest()?.toHexString()

internal fun ByteArray.sha256Digest(): ByteArray? {
    return getMessageDigest("SHA-256")?.digest(this)
}

private val HEX_DIGITS = "0123456789abcdef".toCharArray()

private fun getMessageDigest(algorithm: String): MessageDigest? = try {
    MessageDigest.getInstance(algorithm)
} catch (e: NoSuchAlgorithmException) {
    null
}

private fun ByteArray.toHexString(): String {
    val buf = StringBuffer()
    forEach {
        // The masks drop sign extension: byte -1 becomes 0xff and prints as "ff", and 0x0A prints
        // as "0a".
        buf.append(HEX_DIGITS[(it.toInt() and 0xf0) ushr 4])
        buf.append(HEX_DIGITS[it.toInt() and 0x0f])
    }
    return buf.toString()
}
