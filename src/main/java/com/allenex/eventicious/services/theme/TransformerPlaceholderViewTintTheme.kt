/*
 * Tints a PlaceholderView with a single-color list built from ThemeColors2.getTintColor for the
 * provider's Theme, so every state shows the same color; other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.view.PlaceholderView

class TransformerPlaceholderViewTintTheme : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        if (view is PlaceholderView) {
            view.setTint(ColorStateList.valueOf(ThemeColors2.getTintColor(provider.value, view.context)))
        }
    }
}
