/*
 * Supplies the global map tab's title as a stream: it picks this component's map event from the
 * current event stream and maps it to the configured global map title, falling back to a string
 * resource.
 */
package com.allenex.eventicious.ui.map.google

import android.content.Context
import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.EventGates.FirstMatchTransformer
import com.allenex.eventicious.services.content.MapComponentEvent
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import ru.ptfrussia.R

class GlobalTabTitleSource(
    private val componentId: String,
    private val context: Context,
    private val events: CurrentEventApi.CurrentEventController
): TabComponent.TabItem {

    override fun value(): Observable<CharSequence> {

        val source: Observable<CharSequence> = events.event()
            .compose(FirstMatchTransformer.of(Predicate<Event2<*>> {
                // The predicate selects the event whose uuid equals componentId and that is a
                // MapComponentEvent; ofType then narrows the type for the map step.
                it.uuid == componentId && it is MapComponentEvent
            }))
            .ofType(MapComponentEvent::class.java)
            .map(title@{ event ->
                val extractedTitle = event.settings?.globalMap?.title
                // Both a null and an empty title fall back to the resource text.
                return@title if (extractedTitle.isNullOrEmpty())
                    context.getString(R.string.map_global_title)
                else extractedTitle
            })

        return source
    }

}
