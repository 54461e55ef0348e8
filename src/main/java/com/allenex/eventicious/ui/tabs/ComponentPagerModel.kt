/*
 * Pager model for one event component: events() passes the controller's event stream through
 * FirstMatchTransformer with a predicate that checks whether an event's id equals componentId.
 */
package com.allenex.eventicious.ui.tabs

import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.services.content.EventGates.FirstMatchTransformer
import io.reactivex.Observable

class ComponentPagerModel(
    override val id: Long,
    override val componentId: String,
    private val controller: CurrentEventController
) : PagerContract.Model {

    override fun events(): Observable<Event2<*>> = controller.events()
        .compose(FirstMatchTransformer.of { it.id == componentId })
}
