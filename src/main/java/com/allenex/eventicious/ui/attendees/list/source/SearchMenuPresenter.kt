package com.allenex.eventicious.ui.attendees.list.source

import android.view.MenuItem
import com.allenex.eventicious.ui.common.widget.ToolbarView
import ru.ptfrussia.R

/**
 * Toolbar callbacks for the attendees or speakers list that send the search menu item to the
 * search screen.
 */
class SearchMenuPresenter(
        private val router: SearchRouter) : ToolbarView.ToolbarCallbacks {

    private var view: ToolbarView? = null

    /**
     * The search menu is set once the toolbar is attached to a window; before onAttached the view
     * is null and this does nothing.
     */
    override fun onAttachedToWindow() {
        view?.setMenu(R.menu.m_search)
    }

    /**
     * Returns true only for the search item, so every other item is reported as unhandled.
     */
    override fun onMenuItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.search -> {
                router.openSearch()
                true
            }
            else -> false
        }
    }

    override fun onAttached(view: ToolbarView) {
        this.view = view
    }

    override fun onDetached() {}
}
