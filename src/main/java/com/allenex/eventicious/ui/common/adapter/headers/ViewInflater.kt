/*
 * Builds a bare TextView for a header whose look comes entirely from the theme it is given, not
 * from the parent's own styling.
 */
package com.allenex.eventicious.ui.common.adapter.headers

import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.TextView

/**
 * Makes the text view of a section header in the given theme, which styles it through
 * android:textViewStyle.
 */
object ViewInflater {

    @JvmStatic
    fun createView(parent: ViewGroup, theme: Int): TextView {
        // The wrapper copies the parent's theme and then applies the given one, so attributes the
        // given theme leaves unset still come from the parent.
        val view = TextView(ContextThemeWrapper(parent.context, theme))
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return view
    }
}
