/*
 * Forwards Kotlin log calls to Logger2. warn uses the overload without a throwable when no error
 * is given.
 */
package com.allenex.eventicious.logging

/**
 * The log calls of the Kotlin files, written to [Logger2].
 */
fun debug(tag: String, message: String, vararg args: Any?) = Logger2.debug(tag, message, *args)

fun warn(tag: String, message: String, error: Throwable? = null) =
        if (error != null) Logger2.warn(tag, message, error) else Logger2.warn(tag, message)
