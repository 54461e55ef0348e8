/*
 * Same mapping as EventInfoListToEntities, delegating to castToList. EventInfoRepository uses it
 * before upserting the merged events.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.castToList
import com.allenex.eventicious.db.entities.EventEntity
import com.allenex.eventicious.db.entities.EventInfo
import io.reactivex.functions.Function

internal object EventInfoToEntities : Function<List<EventInfo>, List<EventEntity>> {

    override fun apply(events: List<EventInfo>) = toEntityList(events)

    private fun toEntityList(events: List<EventInfo>) = events.castToList<EventEntity>()

}
