/*
 * Supplies the chats tab title from the current event stream. Events are gated by
 * EventGates.FirstMatchTransformer with a filter that accepts only ChatComponentHolder events,
 * then narrowed to that type and mapped to their title.
 */
package com.allenex.eventicious.ui.networking.chats

import android.content.Context
import com.allenex.eventicious.api.content.entities.EventComponent
import com.allenex.eventicious.services.content.ChatComponentHolder
import com.allenex.eventicious.services.content.CurrentEventApi
import com.allenex.eventicious.services.content.Event
import com.allenex.eventicious.services.content.EventGates
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.Observable
import io.reactivex.functions.Predicate
import ru.ptfrussia.R

class ChatsTitleProvider(private val context: Context,
                         private val events: CurrentEventApi.CurrentEventController) : TabComponent.TitleProvider {

    private object ChatEventFilter : Predicate<Event<EventComponent>> {

        override fun test(value: Event<EventComponent>) = isChatEvent(value)

        fun isChatEvent(event: Event<EventComponent>) = event is ChatComponentHolder
    }

    override fun getTitle(): Observable<CharSequence> =
            events.event()
                    .compose(EventGates.FirstMatchTransformer.of(ChatEventFilter))
                    .ofType(ChatComponentHolder::class.java)
                    .map<CharSequence> { it.title ?: context.getString(R.string.chats_title) }
}
