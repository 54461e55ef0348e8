/*
 * Wraps the provider's color int in a single-color ColorStateList and sets it as a
 * PlaceholderView's tint; other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import com.allenex.eventicious.ui.common.view.PlaceholderView

class TransformerPlaceholderViewTintColor : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is PlaceholderView) {
            view.setTint(ColorStateList.valueOf(provider.value))
        }
    }
}
