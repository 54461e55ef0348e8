/*
 * Tints a ProgressBar with the provider's color as a single-color list; other views are ignored.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ProgressBar
import androidx.ext.appcompat.widget.ProgressBarCompat

class TransformerProgressBarTint : DynamicThemeManager.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is ProgressBar) {
            val colorStateList = ColorStateList.valueOf(provider.value)

            // Only the drawable for the current mode is tinted: the indeterminate drawable when
            // the bar is indeterminate, the progress drawable otherwise.
            if (view.isIndeterminate) {
                ProgressBarCompat.setIndeterminateTintList(view as ProgressBar, colorStateList)
            } else {
                ProgressBarCompat.setProgressTintList(view as ProgressBar, colorStateList)
            }
        }
    }
}
