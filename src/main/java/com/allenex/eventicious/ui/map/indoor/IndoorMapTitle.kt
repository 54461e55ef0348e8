/*
 * Supplies the indoor map tab's title as a stream. It passes the current event controller's events
 * through EventGates.FirstMatchTransformer, keeps only MapComponentEvent instances and maps each
 * one to the configured indoor map title. When no title is configured, it falls back to a string
 * resource.
 */
package com.allenex.eventicious.ui.map.indoor

import android.content.Context
import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.EventGates
import com.allenex.eventicious.services.content.Event2
import com.allenex.eventicious.services.content.MapComponentEvent
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import ru.ptfrussia.R

class IndoorMapTitle(private val componentId: String,
                     private val context: Context,
                     private val events: CurrentEventApi.CurrentEventController)
        : TabComponent.TabItem {
    override fun value(): Observable<CharSequence> = events.events()
            .compose(EventGates.FirstMatchTransformer.of(Predicate<Event2<*>> {
                // The predicate requires both this componentId and the MapComponentEvent type, so
                // the ofType filter below keeps any event the gate lets through.
                it.componentId == componentId && it is MapComponentEvent
            }))
            .ofType(MapComponentEvent::class.java)
            .map<CharSequence> {
                // A null settings or indoorMap gives a null title, which takes the same fallback
                // path as an empty one.
                val title: String? = it.settings?.indoorMap?.title
                if (title.isNullOrEmpty()) context.getString(R.string.map_indoor_title)
                else title
            }
}
