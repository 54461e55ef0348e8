/*
 * Tints a SwitchCompat's thumb and track from one three-state ColorStateList, with the track using
 * the same list at lower alpha.
 */
package com.allenex.eventicious.services.theme

import android.content.Context
import android.content.res.ColorStateList
import android.view.View
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import ru.ptfrussia.R

class TransformerSwitchTint : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is SwitchCompat) {
            val tintList = createTintList(view.context, provider)
            view.thumbTintList = tintList
            // withAlpha(127) gives every color in the list an alpha of 127 out of 255, about half
            // opacity.
            view.trackTintList = tintList.withAlpha(127)
        }
    }

    private fun createTintList(
            context: Context,
            provider: DynamicThemeManager.ValueProvider<Int>
    ): ColorStateList {
        // ColorStateList uses the first matching set, so a disabled switch gets blue_grey_30 even
        // when checked, an enabled checked switch gets the provider color, and the empty last set
        // catches the rest with blue_grey.
        val states = Array(3) { intArrayOf() }
        states[0] = intArrayOf(-android.R.attr.state_enabled)
        states[1] = intArrayOf(android.R.attr.state_checked)
        states[2] = intArrayOf()

        val colors = IntArray(3)
        colors[0] = ContextCompat.getColor(context, R.color.blue_grey_30)
        colors[1] = provider.value
        colors[2] = ContextCompat.getColor(context, R.color.blue_grey)

        return ColorStateList(states, colors)
    }
}
