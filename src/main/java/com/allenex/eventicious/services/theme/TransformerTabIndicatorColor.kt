/*
 * Sets a TabLayout's selected-tab indicator color to the provider's color int; views that aren't
 * TabLayouts are skipped.
 */
package com.allenex.eventicious.services.theme

import android.view.View
import com.google.android.material.tabs.TabLayout

class TransformerTabIndicatorColor : DynamicThemeManager.ViewTransformer<Int> {

    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is TabLayout) {
            view.setSelectedTabIndicatorColor(provider.value)
        }
    }
}
