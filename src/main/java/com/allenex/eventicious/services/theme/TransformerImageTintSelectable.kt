/*
 * Tints this app's own ImageView widget by state; views that aren't of that type, including plain
 * android.widget.ImageView, are not touched.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import com.allenex.eventicious.ui.common.drawable.selectedStates
import com.allenex.eventicious.ui.common.widget.ImageView
import ru.ptfrussia.R

class TransformerImageTintSelectable : DynamicThemeManager.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is ImageView) {
            // The provider color pairs with the first state set in selectedStates and blue_grey
            // with the second.
            ImageViewCompat.setImageTintList(view as ImageView,
                    ColorStateList(
                            selectedStates,
                            intArrayOf(provider.value, ContextCompat.getColor(view.context, R.color.blue_grey))
                    )
            )
        }
    }
}
