/*
 * Every route replaces the Flow's whole history instead of pushing onto it, so back from the menu
 * or from the profile card never returns to the event details.
 */
package com.allenex.eventicious.ui.events.details

import android.content.Context
import com.allenex.eventicious.ui.menu.MenuKey
import com.allenex.eventicious.ui.profile.card.ProfileCardKey
import com.allenex.eventicious.util.openUrl
import flow.Direction
import flow.Flow
import flow.History

/**
 * Leaves the event details: into the selected event's menu, or the attendee's profile card over
 * the menu, or a link outside the app.
 */
internal class EventDetailsRouter(private val context: Context) : EventDetailsContract.Router {

    /**
     * Delegates to the context extension, outside Flow's history.
     */
    override fun openUrl(url: String) = context.openUrl(url)

    /**
     * An event that asks no sign-in opens straight into its menu.
     */
    override fun openAuthorization() = openMenu()

    /**
     * Back needs nothing of the router: the screen below takes over.
     */
    override fun goBack(): Boolean = false

    override fun openMenu() {
        Flow.get(context).setHistory(History.single(MenuKey()), Direction.REPLACE)
    }

    override fun openProfile() {
        // The menu is pushed first, so back from the profile card lands on the menu.
        Flow.get(context).setHistory(History.emptyBuilder()
                .push(MenuKey())
                .push(ProfileCardKey())
                .build(), Direction.REPLACE)
    }
}
