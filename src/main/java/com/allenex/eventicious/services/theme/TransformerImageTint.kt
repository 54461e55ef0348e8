/*
 * Gives an ImageView a single-color image tint from the provider's color int; other views are
 * ignored.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat

class TransformerImageTint : DynamicThemeManager.ViewTransformer<Int> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<Int>) {
        if (view is ImageView) {
            val current = ImageViewCompat.getImageTintList(view as ImageView)
            val next = ColorStateList.valueOf(provider.value)
            // The tint is set only when the new list is not equal to the current one, which is
            // null if no tint has been set yet.
            if (next != current) {
                ImageViewCompat.setImageTintList(view as ImageView, next)
            }
        }
    }
}
