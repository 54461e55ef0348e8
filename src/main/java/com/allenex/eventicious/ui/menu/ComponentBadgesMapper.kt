/*
 * Turns a component list into a stream of component-badge pairs that re-emits whenever any
 * component's badge stream emits.
 */
package com.allenex.eventicious.ui.menu

import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.content.Event2
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object ComponentBadgesMapper : Function<List<Event2<EventComponent>>, Observable<List<MenuComposer.EventComponentData>>> {

    /**
     * combineLatest over an empty source list completes without emitting, so an empty list is
     * answered with one empty result to keep the menu emitting.
     */
    override fun apply(components: List<Event2<EventComponent>>): Observable<List<MenuComposer.EventComponentData>> = if (components.isEmpty())
        Observable.just(listOf())
    else
        Observable.combineLatest(
                components.map(Event2<EventComponent>::badges),
                BadgeZipper(components)
        )
}
