package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Session
import java.util.Date

/**
 * Row for sessions of style EVENT; icon is filled from the session's iconName.
 */
data class SessionEventItem(override val title: String,
                            override val startDate: Date,
                            override val endDate: Date,
                            val isFavorite: Boolean,
                            override val eventId: Long,
                            override val serverId: Long,
                            val style: Session.Style,
                            val icon: String?) : SessionItem
