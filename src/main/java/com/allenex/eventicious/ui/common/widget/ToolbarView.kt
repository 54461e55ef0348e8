package com.allenex.eventicious.ui.common.widget

import android.view.MenuItem

/**
 * A toolbar that callbacks can change, for example by setting its menu.
 */
interface ToolbarView {

    fun setMenu(menuResId: Int)

    interface ToolbarCallbacks {

        fun onAttachedToWindow()

        fun onAttached(toolbarView: ToolbarView)

        fun onMenuItemClick(item: MenuItem): Boolean = onMenuItemSelected(item)

        /**
         * The name some callbacks handle the menu item under; false leaves it unhandled.
         */
        fun onMenuItemSelected(item: MenuItem): Boolean = false

        fun onDetached()
    }
}
