/*
 * Builds the string ids of the app's own notifications by joining the values that identify each
 * one with slashes.
 */
package com.allenex.eventicious.services.notifications

/**
 * Ids of the notifications the app makes itself (session reminders, the meeting time reminder,
 * local messages), built from the values that make each one unique.
 */
object NotificationFactory {

    /**
     * Each part goes in through its toString, so intervalsReminder(12, 7) gives "12/7".
     */
    @JvmStatic
    fun Id(vararg parts: Any): String = parts.joinToString("/")

    /**
     * The id, and so the tag, of the reminder to set the meeting times of a profile.
     */
    @JvmStatic
    fun intervalsReminder(eventId: Long, profileId: Long): String = Id(eventId, profileId)
}
