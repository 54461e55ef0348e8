/*
 * A tappable location row: it applies the theme's selectable background, fills its parent's width,
 * inflates its layout into itself and keeps its icon and name children. setTitle writes the name
 * text.
 */
package com.allenex.eventicious.ui.sessions.details.info.location

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.util.resolveThemeAttrResId
import ru.ptfrussia.R

class LocationView
@JvmOverloads
constructor(context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val iconView: View
    private val nameView: TextView

    init {
        setBackgroundResource(context.resolveThemeAttrResId(R.attr.selectableItemBackground))
        layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        )
        // Inflation must come before the findViewById calls, which look up ids from this layout.
        ConstraintLayout.inflate(context, R.layout.i_session_location, this)

        iconView = findViewById(R.id.session_location_icon)
        nameView = findViewById(R.id.session_location_name)
    }

    // A null value clears the name text.
    fun setTitle(value: String?) {
        nameView.text = value
    }
}
