/*
 * RxJava map step that turns a list of EventInfo into a list of EventEntity by delegating to
 * castToList, with no other per-element work.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToList
import com.allenex.eventicious.db.entities.EventEntity
import com.allenex.eventicious.db.entities.EventInfo
import io.reactivex.functions.Function

internal object EventInfoListToEntities : Function<List<EventInfo>, List<EventEntity>> {

    override fun apply(events: List<EventInfo>) = toEntities(events)

    private fun toEntities(events: List<EventInfo>) = events.castToList<EventEntity>()

}
