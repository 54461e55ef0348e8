/*
 * Colors a sticky header's background by theme: white_90 when the provider holds Theme.LIGHT and
 * blue_grey_90 for every other Theme value.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import androidx.core.content.ContextCompat
import com.allenex.eventicious.api.common.entities.Theme
import ru.ptfrussia.R

class TransformerBackgroundColorStickyHeader : DynamicThemeManager.ViewTransformer<Theme> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Theme>) {
        view.setBackgroundColor(if (provider.value == Theme.LIGHT) {
            ContextCompat.getColor(view.context, R.color.white_90)
        } else {
            ContextCompat.getColor(view.context, R.color.blue_grey_90)
        })
    }
}
