/*
 * Recolors one layer of the view's LayerDrawable background by theme: the layer with id
 * event_search_edit_text_background gets white_30 for Theme.LIGHT and dark_10 for any other theme.
 */
package com.allenex.eventicious.services.theme

import android.graphics.drawable.LayerDrawable
import android.view.View
import androidx.core.content.ContextCompat
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.drawable.setDrawableColor
import ru.ptfrussia.R

class TransformerBackgroundTintEventSearchInput : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        val background = view.background as? LayerDrawable
        // mutate() comes before the edit so the color change stays on this view and doesn't reach
        // other views loaded from the same drawable resource.
        val mutable = background?.mutate() as? LayerDrawable

        // Edit text background color
        mutable
                ?.findDrawableByLayerId(R.id.event_search_edit_text_background)
                ?.also {
                    val bgColor = if (provider.value == Theme.LIGHT) {
                        ContextCompat.getColor(view.context, R.color.white_30)
                    } else {
                        ContextCompat.getColor(view.context, R.color.dark_10)
                    }

                    it.setDrawableColor(bgColor)
                }

        // Reassigns the mutated drawable so the view holds the edited instance.
        view.background = mutable
    }
}
