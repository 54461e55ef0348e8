/*
 * Forwards toolbar lifecycle events and menu clicks to the current callbacks; a click with no
 * callbacks set returns false.
 */
package com.allenex.eventicious.ui.common.widget

import android.view.MenuItem

class ToolbarDelegate(private val toolbar: ToolbarView) {

    private var callbacks: ToolbarView.ToolbarCallbacks? = null

    /**
     * Only null triggers onDetached on the old callbacks; a non-null replacement skips that call,
     * and the new callbacks then get onAttached.
     */
    fun setCallbacks(newCallbacks: ToolbarView.ToolbarCallbacks?) {
        if (newCallbacks == null) {
            callbacks?.onDetached()
        }

        callbacks = newCallbacks

        callbacks?.onAttached(toolbar)
    }

    fun notifyAttachedToWindow() {
        callbacks?.onAttachedToWindow()
    }

    fun notifyDetached() {
        callbacks?.onDetached()
    }

    fun dispatchMenuItem(item: MenuItem) = callbacks?.onMenuItemClick(item) ?: false
}
