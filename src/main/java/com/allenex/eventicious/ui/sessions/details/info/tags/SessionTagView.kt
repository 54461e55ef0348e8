/*
 * Draws one tag row as a full-width, wrap-height layout inflated from i_session_tag, with an icon
 * tinted in the tag's color and a label showing its name. The theme's selectable item background
 * gives touch feedback for the clicks that the adapter handles. setColor and setName may be called
 * in any order after construction, and called again whenever the row is rebound to another tag.
 */
package com.allenex.eventicious.ui.sessions.details.info.tags

import android.content.Context
import android.content.res.ColorStateList
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.ImageViewCompat
import com.allenex.eventicious.Color
import com.allenex.eventicious.util.resolveThemeAttrResId
import ru.ptfrussia.R

class SessionTagView constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

  private val icon: ImageView
  private val nameView: TextView

  init {
    setBackgroundResource(getContext().resolveThemeAttrResId(R.attr.selectableItemBackground))
    layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    ConstraintLayout.inflate(getContext(), R.layout.i_session_tag, this)

    // These lookups must come after inflate, because inflate is what attaches the layout's
    // children to this view.
    icon = findViewById(R.id.session_tag_icon)
    nameView = findViewById(R.id.session_tag_name)
  }

  fun setColor(color: Color) {
    // Tints the icon's existing drawable instead of replacing it, using one color for every state.
    ImageViewCompat.setImageTintList(icon, ColorStateList.valueOf(color.value))
  }

  fun setName(name: String) {
    nameView.text = name
  }
}
