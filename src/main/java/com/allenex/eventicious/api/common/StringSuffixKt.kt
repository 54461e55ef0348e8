package com.allenex.eventicious.api.common

/**
 * Appends the character unless the string already ends with it: "a/b" with '/' becomes "a/b/",
 * while "a/" stays "a/".
 */
fun String.ensureSuffix(suffix: Char) = if (!this.endsWith(suffix)) this + suffix else this
