package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Session
import java.util.Date

/**
 * Row for sessions of style FILLER; same fields as the event row, with icon from iconName.
 */
data class SessionFillerItem(override val title: String,
                             override val startDate: Date,
                             override val endDate: Date,
                             val isFavorite: Boolean,
                             override val eventId: Long,
                             override val serverId: Long,
                             val style: Session.Style,
                             val icon: String?) : SessionItem
