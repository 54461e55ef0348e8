/*
 * Copies each emitted Tag2 query result into a List; getTags maps every result through it.
 */
package com.allenex.eventicious.db

import com.allenex.eventicious.db.entities.Tag2
import io.reactivex.functions.Function
import io.requery.reactivex.ReactiveResult

object ToTagListConverter : Function<ReactiveResult<Tag2>, List<Tag2>> {
    override fun apply(it: ReactiveResult<Tag2>): List<Tag2> = it.toList()
}
