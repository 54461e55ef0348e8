/*
 * RxJava map step that copies a requery entity iterable into a new Kotlin List, keeping the
 * iteration order.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.EventEntity
import io.reactivex.functions.Function

internal object EntitiesToList : Function<Iterable<EventEntity>, List<EventEntity>> {

    override fun apply(entities: Iterable<EventEntity>) = toList(entities)

    private fun toList(entities: Iterable<EventEntity>) = entities.toList()

}
