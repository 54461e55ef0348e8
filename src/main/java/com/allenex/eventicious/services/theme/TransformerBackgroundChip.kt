/*
 * Builds a chip background from the Theme value: it loads chip_background, colors it white_30 for
 * Theme.LIGHT and dark_10 for any other theme, and installs it in a StateListDrawable with a
 * selected entry and a catch-all entry.
 */
package com.allenex.eventicious.services.theme

import android.graphics.drawable.StateListDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.drawable.setDrawableColor
import ru.ptfrussia.R

class TransformerBackgroundChip : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        // If the resource can't be resolved, the method returns and the view keeps its current
        // background.
        val layerDrawable = ContextCompat.getDrawable(view.context, R.drawable.chip_background) ?: return

        val drawable = layerDrawable.mutate()

        val bgColor = if (provider.value == Theme.LIGHT) {
            ContextCompat.getColor(view.context, R.color.white_30)
        } else {
            ContextCompat.getColor(view.context, R.color.dark_10)
        }

        drawable.setDrawableColor(bgColor)

        val background = StateListDrawable().apply {
            // Entries are matched in insertion order, so the selected entry must come before the
            // empty set, which matches every state.
            addState(STATE_SELECTED_SET, layerDrawable)
            addState(EMPTY_STATE_SET, drawable)
        }

        view.background = background
    }

    companion object {

        private val STATE_SELECTED_SET = intArrayOf(android.R.attr.state_selected)
        private val EMPTY_STATE_SET = intArrayOf()
    }
}
