package com.allenex.eventicious.util

import android.content.Context
import android.util.TypedValue
import androidx.annotation.AttrRes

/**
 * Resolves a resource with a given attribute id in a current theme.
 */
fun Context.resolveThemeAttrResId(@AttrRes attr: Int): Int {
    val value = TypedValue()
    // Passing true follows references, so the final resource id is returned rather than the
    // reference.
    theme.resolveAttribute(attr, value, true)
    // Is 0 when the attribute is not defined in the theme.
    return value.resourceId
}
