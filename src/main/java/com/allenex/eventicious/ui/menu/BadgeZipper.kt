/*
 * Pairs each component with the badge at the same position, serving as the combineLatest combiner
 * over per-component badge streams.
 */
package com.allenex.eventicious.ui.menu

import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.app.badge.Badge
import com.allenex.eventicious.services.content.Event2
import io.reactivex.functions.Function

internal class BadgeZipper(
        private val components: List<Event2<EventComponent>>
) : Function<Array<Any>, List<MenuComposer.EventComponentData>> {

    /**
     * Requires that output is in the same order as components and no longer than it; an extra
     * element throws IndexOutOfBoundsException, and a non-Badge element throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    override fun apply(output: Array<Any>) = output.mapIndexed { index, badge ->
        MenuComposer.EventComponentData(components[index], badge as Badge<*>)
    }
}
