/*
 * Sets a TextView's text to the theme colour, so DARK gives dark text and any other theme white;
 * other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import android.widget.TextView
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerThemeTextColor : ViewTransformer<Theme> {

  override fun transform(view: View, provider: ValueProvider<Theme>) {
    if (view is TextView) {
      view.setTextColor(provider.value.getThemeColor(view.context))
    }
  }
}
