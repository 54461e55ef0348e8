/*
 * Tints a LoadingView with the color ThemeColors2.getTintColor returns for the provider's Theme
 * and the view's context; other views are skipped.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.view.LoadingView

class TransformerLoadingViewTintTheme : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        if (view is LoadingView) {
            view.setTint(ThemeColors2.getTintColor(provider.value, view.context))
        }
    }
}
