/*
 * Converts between colour text and Color values, and replaces the alpha byte of packed ARGB ints.
 */
@file:JvmName("ColorUtilsKt")

package com.allenex.eventicious

/**
 * Reads #RRGGBB or #AARRGGBB; anything else gives null.
 */
fun parseColor(text: String): Color? =
    try {
        Color(android.graphics.Color.parseColor(text.trim()))
    } catch (e: IllegalArgumentException) {
        null
    } catch (e: IndexOutOfBoundsException) {
        null
    }

fun Color.toHexString(): String = String.format("#%08X", value)

/**
 * The colour with its alpha replaced by the given share of full opacity (0..1).
 */
fun withAlpha(color: Int, alpha: Float): Int =
    (Math.round(alpha * 255) shl 24) or (color and 0x00FFFFFF)

/**
 * Gives the same result as withAlpha(color, alpha): alpha 0.5 rounds 127.5 to 128, so 0xFF336699
 * becomes 0x80336699. The JvmName keeps it apart from the two-argument function, whose JVM
 * signature it would share.
 */
@JvmName("withAlphaOf")
fun Int.withAlpha(alpha: Float): Int = withAlpha(this, alpha)
