/*
 * Colors an empty-state TextView with the tint color that ThemeColors2.getTintColor gives for the
 * provider's Theme; other views are skipped.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.ext.appcompat.widget.CompoundDrawableCompat
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.withAlpha

class TransformerEmptyViewTint : DynamicThemeManager.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        if (view is TextView) {
            // The text uses the tint color passed through withAlpha with 0.7f, while the compound
            // drawables below use the same color with 0.5f.
            view.setTextColor(
                    ColorStateList.valueOf(withAlpha(ThemeColors2.getTintColor(provider.value, view.context), 0.7f))
            )

            CompoundDrawableCompat.setCompoundDrawableTintList(view as TextView,
                    ColorStateList.valueOf(withAlpha(ThemeColors2.getTintColor(provider.value, view.context), 0.5f))
            )
        }
    }
}
