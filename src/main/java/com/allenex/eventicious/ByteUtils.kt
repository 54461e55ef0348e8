package com.allenex.eventicious

/**
 * Two upper-case hex digits per byte.
 */
fun toHex(bytes: ByteArray): String = bytes.joinToString("") { String.format("%02X", it) }
