/*
 * Gives a TextView a two-entry text colour list built only from the provider's value, so both
 * entries follow a theme change; other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import com.allenex.eventicious.ui.common.drawable.selectedStates
import com.allenex.eventicious.withAlpha
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerTextColorTab : ViewTransformer<Int> {

  override fun transform(view: View, provider: ValueProvider<Int>) {
    if (view is TextView) {
      val color = IntArray(2)
      color[0] = provider.value
      // The second entry is the same colour run through withAlpha(0.7f), and it pairs with the
      // second state set in selectedStates.
      color[1] = provider.value.withAlpha(0.7f)
      val colorStateList = ColorStateList(selectedStates, color)
      view.setTextColor(colorStateList)
    }
  }
}
