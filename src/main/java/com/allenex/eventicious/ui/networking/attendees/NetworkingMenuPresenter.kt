/*
 * Handles the networking toolbar menu. It remembers which tab last appeared, maps that tab to an
 * attendee search kind, and opens that search when the add item is picked. onAttached stores the
 * toolbar and onAttachedToWindow inflates m_networking into it, so the menu only appears if the
 * toolbar was attached first.
 */
package com.allenex.eventicious.ui.networking.attendees

import android.view.MenuItem
import com.allenex.eventicious.ui.attendees.list.search.AttendeesSearch
import com.allenex.eventicious.ui.common.widget.ToolbarView
import com.allenex.eventicious.ui.networking.chats.ChatsTab
import com.allenex.eventicious.ui.networking.meetings.MeetingsTab
import com.allenex.eventicious.ui.tabs.PagerContract
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.disposables.CompositeDisposable
import ru.ptfrussia.R

class NetworkingMenuPresenter(private val router: AttendeesSearchRouter)
    : PagerContract.TabSelectionListener, ToolbarView.ToolbarCallbacks {

    private val disposables = CompositeDisposable()

    private var menu: ToolbarView? = null
    /**
     * Stays null until a tab appears. Until then the add item is still consumed but opens nothing.
     */
    private var searchType: AttendeesSearch.Type? = null

    override fun onTabReselected(tab: TabComponent) = Unit

    override fun onTabAppeared(tab: TabComponent) {
        // Any tab that is neither ChatsTab nor MeetingsTab falls back to the plain ATTENDEE
        // search.
        searchType = when (tab) {
            is ChatsTab -> AttendeesSearch.Type.CHAT_ATTENDEE
            is MeetingsTab -> AttendeesSearch.Type.MEETING_ATTENDEE
            else -> AttendeesSearch.Type.ATTENDEE
        }
    }

    override fun onAttached(toolbar: ToolbarView) {
        menu = toolbar
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.menu_add) {
            searchType?.let {
                router.openSearch(it)
            }
            return true
        }

        return false
    }

    override fun onAttachedToWindow() {
        menu?.setMenu(R.menu.m_networking)
    }

    override fun onDetached() {
        disposables.clear()
    }
}
