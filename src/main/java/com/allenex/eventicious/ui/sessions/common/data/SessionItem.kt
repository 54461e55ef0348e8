/*
 * Schedule rows backed by a session, carrying its event and server ids.
 */
package com.allenex.eventicious.ui.sessions.common.data

interface SessionItem : ScheduleItem {
    val eventId: Long
    val serverId: Long
}
