/*
 * An RxJava mapping function that keeps only the components whose isActive check passes,
 * preserving their order.
 */
package com.allenex.eventicious.ui.menu

import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.content.Event2
import io.reactivex.functions.Function

internal object ActiveComponentFilter : Function<List<Event2<EventComponent>>, List<Event2<EventComponent>>> {

    /**
     * An empty input list yields an empty list.
     */
    override fun apply(components: List<Event2<EventComponent>>) = components.filter(Event2<EventComponent>::isActive)
}
