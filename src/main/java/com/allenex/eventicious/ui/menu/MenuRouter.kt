package com.allenex.eventicious.ui.menu

import android.content.Context
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.ui.events.list.EventsScreen
import com.allenex.eventicious.ui.profile.info.PersonalInfoKey
import com.allenex.eventicious.ui.common.navigation.LaterKeys
import com.allenex.eventicious.ui.sessions.filters.SelectionKey
import flow.Direction
import flow.Flow
import flow.History

/**
 * The navigation within the menu screen.
 */
class MenuRouter(
    private val context: Context,
    private val key: Any?
) : MenuContract.MenuNavigator {

    override fun navigateToComponent(component: Event2<*>) {
        // A component with no key does not navigate.
        component.key?.let { targetKey ->
            Flow.get(context)
                .setHistory(History.emptyBuilder().push(MenuKey()).push(targetKey).build(), Direction.REPLACE)
        }
    }

    override fun navigateToPersonalInfo() {
        Flow.get(context)
            .setHistory(
                History.emptyBuilder().push(MenuKey()).push(PersonalInfoKey(PersonalInfoKey.Mode.MENU)).build(),
                Direction.REPLACE
            )
    }

    override fun navigateToSessionFilters(eventId: Long, componentId: String) {
        Flow.get(context)
            .setHistory(
                History.emptyBuilder().push(MenuKey()).push(SelectionKey(eventId, componentId, true)).build(),
                Direction.REPLACE
            )
    }

    override fun navigateToEvents() {
        // Replacing with the events screen leaves the menu out of the back stack.
        Flow.get(context).replaceHistory(EventsScreen(), Direction.REPLACE)
    }

}
