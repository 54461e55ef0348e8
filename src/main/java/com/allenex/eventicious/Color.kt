/*
 * Wraps one ARGB int. toString defers to toHexString in ColorUtils, so 0xFF336699 prints
 * #FF336699.
 */
package com.allenex.eventicious

/**
 * A colour of the event's branding or of a tag: an ARGB value. It prints as #AARRGGBB, which
 * parseColor reads back.
 */
data class Color(val value: Int) {

    override fun toString(): String = toHexString()

    fun toArgb(): Int = value
}
