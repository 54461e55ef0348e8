/*
 * A base for attendee detail tabs whose equality and hash depend only on the concrete class and
 * the Type, so two instances of one subclass with the same Type count as equal.
 */
package com.allenex.eventicious.ui.attendees.details

import com.allenex.eventicious.ui.tabs.TabComponent

abstract class AttendeeDetailsTab(val type: Type) : TabComponent {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AttendeeDetailsTab
        if (type != other.type) return false

        return true
    }

    override fun hashCode(): Int {
        return type.hashCode()
    }

    enum class Type { INFO, CHAT, MEETING }
}
