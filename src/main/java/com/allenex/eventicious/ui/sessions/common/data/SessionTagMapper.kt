package com.allenex.eventicious.ui.sessions.common.data

import com.allenex.eventicious.db.entities.Badge

/**
 * A stored tag as a session row shows it; its stored visibility picks the schedule visibility.
 */
fun Badge.toSessionTag(): SessionTag = SessionTag(eventId, serverId, name, color, SessionTag.Visibility.fromValue(visibility))
