/*
 * Persists the schedule's picked day and hall through Preferences, scoped by event id so each
 * event keeps its own pair. Every read and every write goes straight to Preferences; nothing is
 * cached here.
 */
package com.allenex.eventicious.ui.sessions.schedule

import com.allenex.eventicious.services.Preferences

/**
 * The day and hall last picked in an event's schedule, so the schedule opens where it was left.
 * -1 means nothing picked.
 */
class ScheduleSelectionStore(private val eventId: Long, private val preferences: Preferences) {

    var day: Long
        get() = preferences.getLong(eventId, KEY_DAY, -1L)
        set(value) = preferences.putLong(eventId, KEY_DAY, value)

    var location: Long
        get() = preferences.getLong(eventId, KEY_LOCATION, -1L)
        set(value) = preferences.putLong(eventId, KEY_LOCATION, value)

    /**
     * Removes both entries rather than writing -1, so later reads fall back to the -1 default.
     */
    fun clearSelection() {
        preferences.removeEventValue(eventId, KEY_DAY)
        preferences.removeEventValue(eventId, KEY_LOCATION)
    }

    private companion object {
        const val KEY_DAY = "schedule.selected_day"
        const val KEY_LOCATION = "schedule.selected_location"
    }
}
