/*
 * Tints a TextView's compound drawables by state and ignores other views.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.ext.appcompat.widget.CompoundDrawableCompat
import com.allenex.eventicious.ui.common.drawable.selectedStates
import ru.ptfrussia.R

class TransformerDrawableTintSelectable : DynamicThemeManager.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        when (view) {
            is TextView -> {
                // The provider color pairs with the first state set in selectedStates and
                // blue_grey with the second; ColorStateList uses the first set that matches the
                // view's current state.
                CompoundDrawableCompat.setCompoundDrawableTintList(view as TextView,
                        ColorStateList(selectedStates, intArrayOf(provider.value,
                                ContextCompat.getColor(view.context, R.color.blue_grey))))

            }
        }
    }
}
