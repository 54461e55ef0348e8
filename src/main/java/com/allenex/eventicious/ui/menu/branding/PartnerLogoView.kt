/*
 * Shows a partner logo inside a layout inflated at construction, loading it from an address
 * through BrandingLoader's partner logo request and Picasso.
 */
package com.allenex.eventicious.ui.menu.branding

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.allenex.eventicious.services.content2.BrandingLoader
import com.squareup.picasso.Picasso
import ru.ptfrussia.R

@SuppressLint("ViewConstructor")
class PartnerLogoView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val imageView: ImageView

    init {
        inflate(context, R.layout.v_menu_partner_logo, this)
        imageView = findViewById(R.id.menu_partner_logo_image)
    }

    fun setImage(url: String) {
        // Cancel first, so a load started for an earlier address cannot arrive after this one. An
        // empty address clears the picture instead.
        Picasso.get().cancelRequest(imageView)

        if (!TextUtils.isEmpty(url)) {
            val request = BrandingLoader.partnerLogoRequest(context, url)
            request.into(imageView)
        } else {
            imageView.setImageDrawable(null)
        }
    }
}
