/*
 * Tints a ProgressBar with the colour resolved for the provider's theme, choosing the
 * indeterminate or the progress tint by the bar's mode; other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerThemeProgressBarTint : ViewTransformer<Theme> {

  override fun transform(view: View, provider: ValueProvider<Theme>) {
    if (view is ProgressBar) {
      val colorStateList = ColorStateList.valueOf(provider.value.getThemeColor(view.context))
      // The mode is read once, when this runs, so a bar switched between indeterminate and
      // determinate afterwards keeps the tint on the drawable it had before.
      if (view.isIndeterminate) androidx.ext.appcompat.widget.ProgressBarCompat.setIndeterminateTintList(view, colorStateList)
      else androidx.ext.appcompat.widget.ProgressBarCompat.setProgressTintList(view, colorStateList)
    }
  }
}
