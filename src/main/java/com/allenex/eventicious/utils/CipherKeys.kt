package com.allenex.eventicious.utils

/**
 * Keys that the app shares with its server.
 */
object CipherKeys {
    /**
     * The key under which the server encrypts event tokens. A run or a test sets it to the key of
     * the server it talks to.
     */
    @JvmField
    var KEY: ByteArray = "YOUR_CIPHER_KEY".toByteArray(Charsets.UTF_8)
}
