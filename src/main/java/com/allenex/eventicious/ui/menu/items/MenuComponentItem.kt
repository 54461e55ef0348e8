/*
 * Wraps an event component and its badge as a menu entry under a given id; equality looks only at
 * the id, the component's title and icon, and the badge, so other component changes don't count as
 * changed contents.
 */
package com.allenex.eventicious.ui.menu.items

import com.allenex.eventicious.services.app.badge.Badge
import com.allenex.eventicious.services.content.Event2

class MenuComponentItem(override val id: String,
                        val component: Event2<*>,
                        val badge: Badge<*>) : MenuItem2 {
    /**
     * Needs the exact same runtime class, not a subclass.
     */
    override fun equals(other: Any?) =
            this === other ||
            other?.javaClass == javaClass &&
                    (other as MenuComponentItem).let {
                        id == it.id &&
                        component.title == it.component.title &&
                        component.icon == it.component.icon &&
                        badge == it.badge
                    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (component.title?.hashCode() ?: 0)
        result = 31 * result + (component.icon?.hashCode() ?: 0)
        result = 31 * result + badge.hashCode()
        return result
    }
}
