/*
 * Map step that collects a requery ReactiveResult of EventHistory rows into a List in result
 * order, for RecordsToIds to consume.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.EventHistory
import io.reactivex.functions.Function
import io.requery.reactivex.ReactiveResult

internal object RecordsToList : Function<ReactiveResult<EventHistory>, List<EventHistory>> {

    override fun apply(events: ReactiveResult<EventHistory>) = selectAll(events)

    private fun selectAll(events: ReactiveResult<EventHistory>) = events.toList()

}
