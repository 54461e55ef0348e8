/*
 * Colors a chip's text by state: white goes with the first state set in selectedStates and the
 * provider's color with the second, the reverse of TransformerBackgroundTintChip, which puts the
 * provider color first.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allenex.eventicious.ui.common.drawable.selectedStates
import ru.ptfrussia.R

class TransformerTextColorChip : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is TextView) {
            val csl = ColorStateList(selectedStates, intArrayOf(
                ContextCompat.getColor(view.context, R.color.white),
                provider.value
            ))

            view.setTextColor(csl)
        }
    }
}
