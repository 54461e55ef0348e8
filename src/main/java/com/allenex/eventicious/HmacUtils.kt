/*
 * Computes HMAC-SHA1 with a fresh Mac on each call, so callers share no Mac state.
 */
package com.allenex.eventicious

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * HMAC-SHA1 of the UTF-8 text under the UTF-8 key.
 */
fun hmacSha1(text: String, key: String): ByteArray {
    val mac = Mac.getInstance("HmacSHA1")
    mac.init(SecretKeySpec(key.toByteArray(Charsets.UTF_8), "HmacSHA1"))
    return mac.doFinal(text.toByteArray(Charsets.UTF_8))
}
