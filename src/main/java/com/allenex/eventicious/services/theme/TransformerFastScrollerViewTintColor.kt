/*
 * Sets a FastScrollerView's handle tint to the provider's color int; any other view type is left
 * as it is.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import com.allenex.eventicious.ui.common.widget.FastScrollerView

class TransformerFastScrollerViewTintColor : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is FastScrollerView) {
            view.setHandleTint(provider.value)
        }
    }
}
