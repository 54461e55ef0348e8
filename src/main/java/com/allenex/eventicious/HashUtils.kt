/*
 * Hashes byte arrays and streams, and compares the digest of a stream or file with an expected
 * one. matchesFile opens and closes the file and hands the stream to matchesStream.
 */
package com.allenex.eventicious

import java.io.File
import java.io.IOException
import java.io.InputStream
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Throws(NoSuchAlgorithmException::class)
fun md5Digest(): MessageDigest = MessageDigest.getInstance("MD5")

fun digestBytes(bytes: ByteArray, digest: MessageDigest): ByteArray = digest.digest(bytes)

/**
 * Whether the rest of the stream hashes to [expected]. The stream is read to its end, not closed;
 * a read failure counts as a mismatch.
 */
fun matchesStream(stream: InputStream, digest: MessageDigest, expected: ByteArray): Boolean = try {
    // Clears any state left in the caller's digest, so only this stream's bytes are hashed.
    digest.reset()
    val buffer = ByteArray(8192)
    while (true) {
        val read = stream.read(buffer)
        if (read < 0) break
        digest.update(buffer, 0, read)
    }
    MessageDigest.isEqual(digest.digest(), expected)
} catch (e: IOException) {
    false
}

/**
 * Whether the file hashes to [expected]; a missing or unreadable file does not match.
 */
fun matchesFile(file: File, digest: MessageDigest, expected: ByteArray): Boolean = try {
    // A missing file makes inputStream throw FileNotFoundException, which is an IOException, so
    // that also gives false. use closes the stream either way.
    file.inputStream().use { matchesStream(it, digest, expected) }
} catch (e: IOException) {
    false
}
