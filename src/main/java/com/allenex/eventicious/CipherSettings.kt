/*
 * One interface describes the cipher layout that decryptBase64 and deriveKey read, and
 * DefaultCipherSettings supplies one fixed set of values.
 */
package com.allenex.eventicious

/**
 * How a text encrypted between the app and its server is laid out: the cipher, the IV that
 * precedes the cipher text, and how the key for one event is derived from the shared key.
 */
interface CipherSettings {
    val transformation: String
    val ivLength: Int
    val keyAlgorithm: String

    /**
     * The MAC that derives the key for one input (such as an event id) from the shared key.
     */
    val keyDerivation: String
    val keyLength: Int
}

/**
 * AES-256 in CBC mode with PKCS#5 padding and a 16-byte IV; the key is HMAC-SHA256 of the event id
 * under the shared key.
 */
object DefaultCipherSettings : CipherSettings {
    override val transformation = "AES/CBC/PKCS5Padding"
    override val ivLength = 16
    override val keyAlgorithm = "AES"
    override val keyDerivation = "HmacSHA256"
    override val keyLength = 32

    @JvmField
    val DEFAULT: CipherSettings = this
}
