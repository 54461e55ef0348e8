/*
 * Tints a TextView's compound drawables, or an InputView's drawable through setDrawableColor, with
 * the colour that getThemeColor resolves for the provider's theme.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.profile.views.InputView
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerThemeDrawableTint : ViewTransformer<Theme> {

  override fun transform(view: View, provider: ValueProvider<Theme>) {
    // The TextView branch is tested first, so a view that is a TextView never reaches the
    // InputView branch.
    if (view is TextView) {
      // A single-colour list applies the same tint in every state.
      androidx.ext.appcompat.widget.CompoundDrawableCompat.setCompoundDrawableTintList(view, ColorStateList.valueOf(provider.value.getThemeColor(view.context)))
    } else if (view is InputView) {
      view.setDrawableColor(provider.value.getThemeColor(view.context))
    }
  }
}
