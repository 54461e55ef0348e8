/*
 * Wraps a tag name built as "event-<id>" or "u-<id>"; matches tests a regex against any part of
 * it.
 */
package com.allenex.eventicious.services.notifications

import com.allenex.eventicious.db.entities.Profile2

data class NotificationTag(val name: String) {
    fun matches(regex: String) = Regex(regex).containsMatchIn(name)

    companion object {
        fun forEvent(eventId: Long) = NotificationTag("event-$eventId")
        fun forProfile(profile: Profile2) = NotificationTag("u-${profile.id}")
    }
}
