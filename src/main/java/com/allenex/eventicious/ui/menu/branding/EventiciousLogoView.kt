/*
 * Wraps an inflated layout holding a single ImageView and shows a drawable resource in it, looking
 * the image up once during construction.
 */
package com.allenex.eventicious.ui.menu.branding

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import ru.ptfrussia.R

@SuppressLint("ViewConstructor")
class EventiciousLogoView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

    private val imageView: ImageView

    init {
        inflate(context, R.layout.v_menu_eventicious_logo, this)
        // The lookup has to come after inflate, because the child exists only once the layout has
        // been added to this view.
        imageView = findViewById(R.id.menu_eventicious_logo_image)
    }

    fun setImage(imageRes: Int) {
        imageView.setImageResource(imageRes)
    }

}
