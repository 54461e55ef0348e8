/*
 * Paints the view's background with the provider's color int through View.setBackgroundColor.
 */
package com.allenex.eventicious.services.theme

import android.view.View

class TransformerBackgroundColor : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        view.setBackgroundColor(provider.value)
    }
}
