/*
 * Shows a menu header either as one wide image or as an icon with a title, with top and bottom
 * margins read from dimension resources. Callers pick the mode with setLogoType and then fill the
 * matching views. setImage and setIcon load remote pictures through BrandingLoader requests and
 * Picasso, and clear the target when the address is null or empty.
 */
package com.allenex.eventicious.ui.menu.branding

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.services.content2.BrandingLoader
import com.allenex.eventicious.ui.common.widget.ImageView
import com.squareup.picasso.Picasso
import ru.ptfrussia.R

@SuppressLint("ViewConstructor")
class HeaderView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val imageView: ImageView
    private val iconView: ImageView
    private val titleView: TextView

    init {
        // The header takes the full width and its height from its content, and the gap above and
        // below it is fixed once at construction.
        layoutParams = ViewGroup.MarginLayoutParams(LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)).apply {
            val topOffset = context.resources.getDimensionPixelOffset(R.dimen.menu_header_top_offset)
            val bottomOffset = context.resources.getDimensionPixelOffset(R.dimen.menu_header_bottom_offset)
            setMargins(0, topOffset, 0, bottomOffset)
        }

        inflate(context, R.layout.v_menu_header, this)
        imageView = findViewById(R.id.menu_header_image)
        iconView = findViewById(R.id.menu_header_icon)
        titleView = findViewById(R.id.menu_header_title)
    }

    /**
     * IMAGE leaves only the image visible. ICON hides the image and shows the icon together with
     * the title, so a title set while in IMAGE mode is not displayed.
     */
    fun setLogoType(type: EventSettings.Branding.MenuLogo.Type) {
        when (type) {
            EventSettings.Branding.MenuLogo.Type.IMAGE -> {
                imageView.visibility = View.VISIBLE
                iconView.visibility = View.GONE
                titleView.visibility = View.GONE
            }
            EventSettings.Branding.MenuLogo.Type.ICON -> {
                imageView.visibility = View.GONE
                iconView.visibility = View.VISIBLE
                titleView.visibility = View.VISIBLE
            }
        }
    }

    fun setTitle(title: String?) {
        titleView.text = title
    }

    fun setImage(url: String?) {
        // Cancelling first stops an earlier load, for instance one from a previous bind of a
        // reused view, from landing after the new image or after the clear below.
        Picasso.get().cancelRequest(imageView)

        if (!TextUtils.isEmpty(url)) {
            val request = BrandingLoader.imageRequest(context, url)
            request.into(imageView)
        } else {
            imageView.setImageDrawable(null)
        }
    }

    fun setIcon(url: String?) {
        Picasso.get().cancelRequest(iconView)

        if (!TextUtils.isEmpty(url)) {
            // fit() scales the icon to the view's measured size, which the image request in
            // setImage does not do.
            val request = BrandingLoader.iconRequest(context, url).fit()
            request.into(iconView)
        } else {
            iconView.setImageDrawable(null)
        }
    }
}
