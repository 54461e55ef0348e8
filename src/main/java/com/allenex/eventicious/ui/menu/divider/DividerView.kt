/*
 * A plain FrameLayout that inflates the divider layout into itself at construction and has no
 * other state or behavior.
 */
package com.allenex.eventicious.ui.menu.divider

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import ru.ptfrussia.R

@SuppressLint("ViewConstructor")
class DividerView constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle) {

  init {
    inflate(context, R.layout.v_menu_divider, this)
  }
}
