/*
 * Tab title taken from the event component whose id equals componentId; the fixed title is used
 * instead when that component's name is null or empty.
 */
package com.allenex.eventicious.ui.tabs

import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.content.EventGates.FirstMatchTransformer
import com.allenex.eventicious.ui.tabs.TabComponent.TabItem
import io.reactivex.Observable

class ComponentTabItem(
    private val componentId: String,
    private val title: String,
    private val controller: CurrentEventController
) : TabItem {

    override fun value(): Observable<CharSequence> {
        // Example: a name of "" or null emits title, while a name of "Agenda" emits "Agenda".
        return controller.events()
            .compose(FirstMatchTransformer.of { it.id == componentId })
            .map<CharSequence> { it.name.let { name -> if (name.isNullOrEmpty()) title else name } }
    }
}
