/*
 * An immutable filter row carrying the event id, item id, name, colour and a selected flag. The
 * private eventId still takes part in data class equality.
 */
package com.allenex.eventicious.ui.sessions.filters

import com.allenex.eventicious.Color
import com.minyushov.adapter.ModularItem

data class SelectionItem(private val eventId: Long, val id: Long, val name: String, val color: Color, val isSelected: Boolean) : ModularItem {
    override fun toString(): String =
        "TagsSelectionItem(eventId=$eventId, id=$id, name=$name, color=$color, isSelected=$isSelected)"
}
