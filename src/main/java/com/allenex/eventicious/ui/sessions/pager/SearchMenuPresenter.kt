/*
 * Toolbar callbacks for the schedule pager. They keep the toolbar handed over in onAttached, set
 * the search menu on it when attached to the window, and send a click on the search item to the
 * search screen.
 */
package com.allenex.eventicious.ui.sessions.pager

import android.view.MenuItem
import com.allenex.eventicious.services.analytics.Tracker
import com.allenex.eventicious.ui.common.widget.ToolbarView
import ru.ptfrussia.R

class SearchMenuPresenter(private val router: SearchRouter,
                          private val analytics: Tracker) : ToolbarView.ToolbarCallbacks {

    private var toolbar: ToolbarView? = null

    /**
     * The menu is set only if onAttached has already supplied a toolbar; otherwise nothing
     * happens.
     */
    override fun onAttachedToWindow() {
        val menu = R.menu.m_search
        toolbar?.setMenu(menu)
    }

    override fun onMenuItemClick(item: MenuItem): Boolean {
        val id = item.itemId
        if (id == R.id.search) {
            router.openSearch()
            analytics.onLogout()
            return true
        }

        // Any other item is reported as not handled.
        return false
    }

    override fun onAttached(toolbarView: ToolbarView) {
        toolbar = toolbarView
    }

    override fun onDetached() {
    }
}
