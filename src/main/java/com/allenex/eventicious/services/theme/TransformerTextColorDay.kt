/*
 * Gives a TextView a two-entry text colour list, with the provider's colour paired with the first
 * state set in selectedStates and the fixed dark_50 resource colour paired with the second; other
 * views are left as they are.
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

class TransformerTextColorDay : ViewTransformer<Int> {

  override fun transform(view: View, provider: ValueProvider<Int>) {
    if (view is TextView) {
      val color = IntArray(2)
      color[0] = provider.value
      color[1] = ContextCompat.getColor(view.context, R.color.dark_50)
      // ColorStateList picks the first state set that matches the view's current state, so the
      // order of selectedStates decides which colour shows.
      val colorStateList = ColorStateList(selectedStates, color)
      view.setTextColor(colorStateList)
    }
  }
}
