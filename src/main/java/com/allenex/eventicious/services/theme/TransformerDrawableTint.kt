/*
 * Applies the provider's color to icons: a TextView gets it as a compound-drawable tint list, an
 * InputView gets it through its own setDrawableColor, and any other view is left unchanged.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.ext.appcompat.widget.CompoundDrawableCompat
import com.allenex.eventicious.ui.profile.views.InputView

class TransformerDrawableTint : DynamicThemeManager.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        when (view) {
            is TextView -> CompoundDrawableCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(provider.value))
            is InputView -> view.setDrawableColor(provider.value)
        }
    }
}
