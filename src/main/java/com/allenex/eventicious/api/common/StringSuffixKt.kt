package com.allenex.eventicious.api.common

/**
 * Checks for the character anywhere, not only at the end: "a/b" with '/' stays "a/b", while "ab"
 * becomes "ab/".
 */
fun String.ensureSuffix(suffix: Char) = if (!this.contains(suffix)) this + suffix else this
