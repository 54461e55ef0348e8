/*
 * Detailed schedule row for sessions whose style is neither EVENT nor FILLER, holding location
 * names, speaker rows and already-filtered tags.
 */
package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Session
import java.util.Date

/**
 * Data class equality covers every field, so the speaker and tag lists are compared element by
 * element.
 */
data class SessionReportItem(override val title: String,
                             override val startDate: Date,
                             override val endDate: Date,
                             val isFavorite: Boolean,
                             override val eventId: Long,
                             override val serverId: Long,
                             val style: Session.Style,
                             val locations: List<String>,
                             val speakers: List<SessionSpeakerItem>,
                             val tags: List<SessionTag>) : SessionItem
