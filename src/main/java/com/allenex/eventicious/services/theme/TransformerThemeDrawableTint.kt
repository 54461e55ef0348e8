package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.profile.views.InputView

class TransformerThemeDrawableTint : ViewTransformer<Theme> {

  override fun transform(view: View, provider: ValueProvider<Theme>) {
    if (view is TextView) {
      // The tint is a single-color list, so it ignores view state.
      androidx.g.a.b.c.a(view, ColorStateList.valueOf(provider.value.getThemeColor(view.context)))
    } else if (view is InputView) {
      view.setDrawableColor(provider.value.getThemeColor(view.context))
    }
  }
}
