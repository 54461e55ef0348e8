/*
 * Sets the handle tint of a FastScrollerView to the color that ThemeColors2.getTintColor returns
 * for the provider's Theme and the view's context; other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.widget.FastScrollerView

class TransformerFastScrollerViewTintTheme : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        if (view is FastScrollerView) {
            view.setHandleTint(ThemeColors2.getTintColor(provider.value, view.context))
        }
    }
}
