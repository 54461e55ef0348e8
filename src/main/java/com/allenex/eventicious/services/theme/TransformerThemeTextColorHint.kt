/*
 * Sets a TextView's hint colour to the theme colour passed through withAlpha(0.5f); other views
 * are ignored.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import android.widget.TextView
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.withAlpha
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerThemeTextColorHint : ViewTransformer<Theme> {

  override fun transform(view: View, provider: ValueProvider<Theme>) {
    if (view is TextView) {
      view.setHintTextColor(provider.value.getThemeColor(view.context).withAlpha(0.5f))
    }
  }
}
