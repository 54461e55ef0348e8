/*
 * Navigation for the terms screen through the Flow found in the context. Both screen changes
 * replace the whole history, and links leave through openUrl.
 */
package com.allenex.eventicious.ui.terms

import android.content.Context
import com.allenex.eventicious.ui.events.list.EventsScreen
import com.allenex.eventicious.ui.menu.MenuKey
import com.allenex.eventicious.util.openUrl
import flow.Direction
import flow.Flow

/**
 * Where the terms lead once accepted, as the start does: an event that asks no sign-in opens into
 * its menu (openMenu), and without a current event, or when the check fails, the events
 * list opens (openEvents).
 */
internal class TermsRouterImpl(private val context: Context) : TermsContract.TermsRouter {

    override fun openMenu() {
        // Replacing the history drops the terms screen, so Back from the next screen does not
        // return to it.
        Flow.get(context).replaceHistory(MenuKey(), Direction.REPLACE)
    }

    override fun openLink(url: String) = context.openUrl(url)

    override fun openEvents() {
        Flow.get(context).replaceHistory(EventsScreen(), Direction.REPLACE)
    }
}
