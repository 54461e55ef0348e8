/*
 * Extensions that turn a Badge into a SelectionItem, reusing the badge's eventId and serverId. One
 * keeps the badge's name and colour, while the other overrides them.
 */
@file:JvmName("SelectionItemsKt")

package com.allenex.eventicious.ui.sessions.filters

import com.allenex.eventicious.Color
import com.allenex.eventicious.db.entities.Badge

/**
 * isLocation is passed through as the item's isSelected flag.
 */
fun Badge.toSelectionItem(isLocation: Boolean): SelectionItem {
    return SelectionItem(eventId, serverId, name, color, isLocation)
}

fun Badge.toSelectionItem(name: String, color: Color, isSelected: Boolean): SelectionItem {
    return SelectionItem(eventId, serverId, name, color, isSelected)
}
