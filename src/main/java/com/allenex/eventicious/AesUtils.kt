/*
 * Decrypts server texts with the cipher that a CipherSettings names. decryptBase64 takes the IV
 * from the front of the decoded bytes and decrypts the rest. The key comes from deriveKey, which
 * runs as an argument to cipher.init, so a MAC failure surfaces before any decryption starts.
 */
package com.allenex.eventicious

import android.util.Base64
import java.security.GeneralSecurityException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.Mac
import javax.crypto.NoSuchPaddingException
import javax.crypto.ShortBufferException
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Decrypts a Base64 text that the server encrypted for one input (such as an event id): the text
 * holds the IV followed by the cipher text, and the key is derived from [key] and [salt] as
 * [settings] say, so a text made for one event does not decrypt for another. Gives the plain text
 * as UTF-8.
 */
@Throws(InvalidAlgorithmParameterException::class, InvalidKeyException::class, NoSuchAlgorithmException::class,
    BadPaddingException::class, IllegalBlockSizeException::class, NoSuchPaddingException::class,
    ShortBufferException::class)
fun String.decryptBase64(key: ByteArray, settings: CipherSettings, salt: String): String {
    val data = Base64.decode(this, Base64.DEFAULT)
    // At least one byte must follow the IV. With a 16-byte IV, 16 decoded bytes throw here, while
    // 32 bytes leave one 16-byte block of cipher text.
    if (data.size <= settings.ivLength) throw IllegalBlockSizeException("Encrypted text is too short")

    val cipher = Cipher.getInstance(settings.transformation)
    cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(deriveKey(key, settings, salt), settings.keyAlgorithm),
        IvParameterSpec(data, 0, settings.ivLength))

    // getOutputSize gives an upper bound that still counts the padding, so doFinal's returned
    // length, not the buffer size, marks where the plain text ends.
    val output = ByteArray(cipher.getOutputSize(data.size - settings.ivLength))
    val length = cipher.doFinal(data, settings.ivLength, data.size - settings.ivLength, output)
    return String(output, 0, length, Charsets.UTF_8)
}

@Throws(GeneralSecurityException::class)
private fun deriveKey(key: ByteArray, settings: CipherSettings, salt: String): ByteArray {
    val mac = Mac.getInstance(settings.keyDerivation)
    mac.init(SecretKeySpec(key, settings.keyDerivation))
    // With the default settings, HmacSHA256 yields 32 bytes and keyLength is 32, so copyOf keeps
    // the whole MAC as the key.
    return mac.doFinal(salt.toByteArray(Charsets.UTF_8)).copyOf(settings.keyLength)
}
