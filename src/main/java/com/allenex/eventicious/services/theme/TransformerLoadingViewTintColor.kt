/*
 * Passes the provider's color int to a LoadingView's setTint; views of any other type are left
 * unchanged.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import com.allenex.eventicious.ui.common.view.LoadingView

class TransformerLoadingViewTintColor : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is LoadingView) {
            view.setTint(provider.value)
        }
    }
}
