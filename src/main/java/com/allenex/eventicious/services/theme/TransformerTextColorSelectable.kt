/*
 * Gives a TextView a two-entry text colour list, with the provider's colour paired with the first
 * state set in selectedStates and the fixed blue_grey resource colour paired with the second;
 * other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.allenex.eventicious.ui.common.drawable.selectedStates
import ru.ptfrussia.R
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerTextColorSelectable : ViewTransformer<Int> {

  override fun transform(view: View, provider: ValueProvider<Int>) {
    if (view is TextView) {
      val color = IntArray(2)
      color[0] = provider.value
      // Only this entry is fixed, so changing the provider value never changes the colour shown
      // for the second state set.
      color[1] = ContextCompat.getColor(view.context, R.color.blue_grey)
      val colorStateList = ColorStateList(selectedStates, color)
      view.setTextColor(colorStateList)
    }
  }
}
