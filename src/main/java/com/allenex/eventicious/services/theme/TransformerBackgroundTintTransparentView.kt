/*
 * Recolors the view's existing background by theme: white_30 for Theme.LIGHT and dark_10 for any
 * other theme, applied to a mutated drawable.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import androidx.core.content.ContextCompat
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.drawable.setDrawableColor
import ru.ptfrussia.R

class TransformerBackgroundTintTransparentView : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        // The view must already have a background; mutate() keeps the new color from reaching
        // other views that share this drawable's state.
        val drawable = view.background.mutate()

        val bgColor = if (provider.value == Theme.LIGHT) {
            ContextCompat.getColor(view.context, R.color.white_30)
        } else {
            ContextCompat.getColor(view.context, R.color.dark_10)
        }

        drawable.setDrawableColor(bgColor)

        view.background = drawable
    }

}
