package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import com.allenex.eventicious.api.common.entities.Theme

class TransformerThemeProgressBarTint : ViewTransformer<Theme> {

  override fun transform(view: View, provider: ValueProvider<Theme>) {
    if (view is ProgressBar) {
      val colorStateList = ColorStateList.valueOf(provider.value.getThemeColor(view.context))
      // Indeterminate and determinate bars go through different calls, so the branch depends on
      // the bar's mode when transform runs.
      if (view.isIndeterminate) androidx.g.a.b.e.a(view, colorStateList)
      else androidx.g.a.b.e.b(view, colorStateList)
    }
  }
}
