/*
 * Builds a TextStyler.Style from a font size in pixels: top, ascent and descent sit 2dp apart
 * around that size, with a fixed 20dp spacing.
 */
@file:JvmName("TextMetrics")

package com.allenex.eventicious.ui.common.util

import android.util.DisplayMetrics
import android.util.TypedValue
import android.widget.TextView
import com.allenex.eventicious.services.styling.TextStyler

fun TextView.getTextBounds(): TextStyler.Style {
    val density = resources.displayMetrics
    val fontSize = textSize.toInt()

    return density.createTextBounds(fontSize)
}

fun DisplayMetrics.createTextBounds(fontSize: Int): TextStyler.Style {
    // At density 2.0 and a 30px font, span is 4 and spacing 40, giving top 26, ascent 30 and
    // descent 34.
    val span = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2f, this).toInt()
    val spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, this).toInt()

    val top = fontSize - span
    val ascent = fontSize
    val descent = fontSize + span

    return TextStyler.Style(top, ascent, descent, spacing)
}
