/*
 * Turns the stored session stream into the info tab's row list, rebuilt on every emission. Rows
 * come in a fixed order: one time range, the tags not marked never-visible, one row per resource,
 * the places sorted by position, then whatever the speaker mapping returns, which is nothing by
 * default.
 */
package com.allenex.eventicious.ui.sessions.details.info

import com.allenex.eventicious.db.EventDatabase2
import com.allenex.eventicious.db.entities.Attachment
import com.allenex.eventicious.db.entities.Session
import com.allenex.eventicious.ui.sessions.common.data.LocationMap
import com.allenex.eventicious.ui.sessions.common.data.LocationPin
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import com.allenex.eventicious.ui.sessions.common.data.toSessionTag
import com.allenex.eventicious.ui.sessions.details.info.attachment.AttachmentContract
import com.allenex.eventicious.ui.sessions.details.info.location.LocationItems
import com.allenex.eventicious.ui.sessions.details.info.time.TimeRangeContract
import com.minyushov.adapter.ModularItem
import io.reactivex.Observable

/**
 * The rows of a session's info tab: its times, its topics, its attachments, its places and (as the
 * given mapping makes them) its speakers.
 */
class SessionInfoModel(
        private val eventId: Long,
        private val sessionId: Long,
        private val sessions: EventDatabase2.SessionRepositoryApi,
        private val speakers: (Session) -> List<ModularItem> = { emptyList() }
) {

    fun rows(): Observable<List<ModularItem>> = sessions.observeSession(eventId, sessionId).map { session ->
        val rows = ArrayList<ModularItem>()
        rows.add(TimeRangeContract.Item(session.startDate, session.endDate))
        session.tags.map { it.toSessionTag() }
                .filter { it.visibility != SessionTag.Visibility.NEVER }
                .forEach { rows.add(it) }
        session.resources.forEach {
            // Only attachment resources carry a MIME type; any other resource gets null.
            val attachment = it as? Attachment
            rows.add(AttachmentContract.Item(it.id, it.name, it.url, attachment?.mime))
        }
        // Places at positions 2 then 1 come out as 1 then 2; sortedBy is stable, so places with
        // equal positions keep their stored order.
        session.sessions.sortedBy { it.position }.forEach { location ->
            rows.add(LocationItems.Item(eventId, location.serverId, location.name,
                    location.mapId?.let { LocationMap(it) },
                    location.pinId?.let { pin -> LocationPin(pin, location.pinType ?: 0) }))
        }
        rows.addAll(speakers(session))
        rows
    }
}
