/*
 * Tints a chip's background by state with a ColorStateList built on selectedStates.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import androidx.core.view.ViewCompat
import com.allenex.eventicious.ui.common.drawable.selectedStates

class TransformerBackgroundTintChip : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        // The provider color goes with the first state set in selectedStates, and 0, a fully
        // transparent color, goes with the second.
        val csl = ColorStateList(selectedStates, intArrayOf(provider.value, 0))
        ViewCompat.setBackgroundTintList(view, csl)
    }
}
