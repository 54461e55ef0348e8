package com.allenex.eventicious.ui.chat.independent

import com.allenex.eventicious.db.entities.EventInfo

/**
 * Holds info about event for branding purposes.
 * @param eventName The name of event
 * @param eventImage Avatar of the event
 * @param background Background of the event
 * @param theme Branding theme of the event
 */
data class Branding(
        val backgroundUrl: String?,
        val imageUrl: String?,
        val name: String,
        val theme: EventInfo.Theme
)
