/*
 * Tints an ImageView's image with the colour resolved for the provider's theme, and leaves any
 * other view type as it is.
 */
package com.allenex.eventicious.services.theme

import android.content.res.ColorStateList
import android.view.View
import android.widget.ImageView
import androidx.core.widget.ImageViewCompat
import com.allenex.eventicious.api.common.entities.Theme
import com.allenex.eventicious.services.theme.DynamicThemeManager.ViewTransformer
import com.allenex.eventicious.services.theme.DynamicThemeManager.ValueProvider

class TransformerThemeImageTint : ViewTransformer<Theme> {

  override fun transform(view: View, provider: ValueProvider<Theme>) {
    if (view is ImageView) {
      // ImageViewCompat applies the tint list across API levels, and a valueOf list gives one
      // colour for every state.
      ImageViewCompat.setImageTintList(
        view,
        ColorStateList.valueOf(provider.value.getThemeColor(view.context))
      )
    }
  }
}
