/*
 * Loads the provider's string into an ImageView through BrandingLoader.fullWidthRequest, with no
 * fade-in.
 */
package com.allenex.eventicious.services.theme

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import com.allenex.eventicious.services.content2.BrandingLoader
import com.squareup.picasso.Picasso

class TransformerMenuBackground : DynamicThemeManager.ViewTransformer<String> {
    override fun transform(view: View, provider: DynamicThemeManager.ValueProvider<String>) {
        if (view is ImageView) {
            val imageView = view as ImageView

            // Any pending Picasso request for this view is cancelled first, so an earlier load
            // can't finish later over the new one; a null or empty string only cancels.
            Picasso.get().cancelRequest(view)
            if (!TextUtils.isEmpty(provider.value)) {
                BrandingLoader.fullWidthRequest(imageView.context, provider.value).noFade().into(imageView)
            }
        }
    }
}
