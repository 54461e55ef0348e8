/*
 * Produces the questions tab title. It follows the current event and that event's settings stream,
 * and falls back to a string resource when no custom title is set. A stateless singleton mapper
 * turns each event state into its settings observable.
 */
package com.allenex.eventicious.ui.sessions.details.question

import android.content.Context
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.content.CurrentEventApi.EventState
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.Observable
import io.reactivex.functions.Function
import ru.ptfrussia.R

class QuestionsTitleSource(private val context: Context, private val events: CurrentEventController) : TabComponent.TabItem {
    override fun value(): Observable<CharSequence> {
        // switchMap drops the previous event's settings stream whenever a new event state arrives,
        // so titles from an earlier event stop being emitted.
        return events.event()
                .switchMap(EventSettingsMapper.instance)
                .map(Function<EventSettings, CharSequence> {
                    val title = it.settings?.questions?.title
                    // Null settings, a missing questions section and a null or empty title all
                    // give the default session_tab_questions string.
                    if (title.isNullOrEmpty()) context.getString(R.string.session_tab_questions) else title
                })

    }

    private class EventSettingsMapper private constructor() : Function<EventState, Observable<EventSettings>> {
        override fun apply(currentEvent: EventState): Observable<EventSettings> {
            return getSettings(currentEvent)
        }

        /**
         * Returns the settings observable already held by the event state; nothing is created or
         * cached here.
         */
        fun getSettings(currentEvent: EventState): Observable<EventSettings> {
            return currentEvent.settings
        }

        companion object {
            val instance = EventSettingsMapper()
        }
    }
}
