/*
 * Sets a TextView's text color to the provider's color for every state; other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import android.widget.TextView

class TransformerTextColor : DynamicThemeManager.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is TextView) {
            view.setTextColor(provider.value)
        }
    }
}
