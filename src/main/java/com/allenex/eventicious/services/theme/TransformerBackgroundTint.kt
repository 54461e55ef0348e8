/*
 * Hands the view and the provider's color int to ViewUtils.setBackgroundColor instead of calling
 * View.setBackgroundColor directly.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import com.allenex.eventicious.ui.common.util.ViewUtils

class TransformerBackgroundTint : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        ViewUtils.setBackgroundColor(view, provider.value)
    }
}
