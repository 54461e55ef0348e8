/*
 * Tints a menu item's background with the color ThemeColors2.getTintColor returns for the
 * provider's Theme.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import androidx.annotation.Keep
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.drawable.setDrawableColor
import com.allenex.eventicious.ui.common.util.ViewUtils
import com.allenex.eventicious.withAlpha

@Keep
class TransformerBackgroundTintMenuItem : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        val color = ThemeColors2.getTintColor(provider.value, view.context)
        // The full color goes to ViewUtils.setBackgroundColor first; then the resulting background
        // is recolored with that color passed through withAlpha with 0.3f.
        ViewUtils.setBackgroundColor(view, color)
        view.background.setDrawableColor(withAlpha(color, 0.3f))
    }
}
