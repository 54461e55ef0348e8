/*
 * Map step that takes each history record's eventId in list order, so rows ordered by access time
 * give ids in that order.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.EventHistory
import io.reactivex.functions.Function

internal object RecordsToIds : Function<List<EventHistory>, List<Long>> {

    override fun apply(events: List<EventHistory>) = collectIds(events)

    private fun collectIds(events: List<EventHistory>): List<Long> = events.map { it.eventId }

}
