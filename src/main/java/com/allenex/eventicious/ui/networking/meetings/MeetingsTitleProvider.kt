/*
 * Supplies the meetings tab title from the current event stream. Events pass through
 * EventGates.FirstMatchTransformer with a filter that accepts only MeetingsComponentHolder events,
 * then are narrowed to that type and mapped to their title.
 */
package com.allenex.eventicious.ui.networking.meetings

import android.content.Context
import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.Event
import com.allenex.eventicious.services.content.EventGates
import com.allenex.eventicious.services.content.MeetingsComponentHolder
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import ru.ptfrussia.R

class MeetingsTitleProvider(private val context: Context,
                            private val events: CurrentEventApi.CurrentEventController) : TabComponent.TitleProvider {

    private object MeetingEventFilter : Predicate<Event<EventComponent>> {

        override fun test(value: Event<EventComponent>) = isMeetingEvent(value)

        fun isMeetingEvent(event: Event<EventComponent>) = event is MeetingsComponentHolder
    }

    override fun getTitle(): Observable<CharSequence> =
            events.event()
                    .compose(EventGates.FirstMatchTransformer.of(MeetingEventFilter))
                    .ofType(MeetingsComponentHolder::class.java)
                    .map<CharSequence> { it.title ?: context.getString(R.string.meetings_title) }
}
