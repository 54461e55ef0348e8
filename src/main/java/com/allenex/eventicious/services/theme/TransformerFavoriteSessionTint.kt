/*
 * Tints the button drawable of a CompoundButton by checked state and leaves other views alone.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.CompoundButton
import androidx.core.content.ContextCompat
import androidx.core.widget.CompoundButtonCompat
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.ui.common.drawable.checkedStates
import ru.ptfrussia.R

class TransformerFavoriteSessionTint : DynamicThemeManager.ViewTransformer<Theme> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        if (view is CompoundButton) {
            // The first state set in checkedStates always takes sunflower_yellow; the second takes
            // white_40 when the provider holds Theme.LIGHT and blue_grey_50 for any other Theme,
            // so only the second color follows the theme.
            CompoundButtonCompat.setButtonTintList(
                    view as CompoundButton,
                    ColorStateList(checkedStates,
                            intArrayOf(
                                    ContextCompat.getColor(view.context, R.color.sunflower_yellow),
                                    ContextCompat.getColor(view.context,
                                            if (provider.value == Theme.LIGHT) R.color.white_40 else R.color.blue_grey_50)
                            )
                    )
            )
        }
    }
}
