package com.allenex.eventicious.ui.sessions.details.question

import android.content.Context
import com.allenex.eventicious.api.content.entities.EventSettings
import com.allenex.eventicious.services.content.CurrentEventApi.CurrentEventController
import com.allenex.eventicious.services.content.CurrentEventApi.EventState
import com.allenex.eventicious.ui.tabs.TabComponent
import io.reactivex.b.h
import io.reactivex.n
import ru.ptfrussia.R

class QuestionsTitleSource(private val context: Context, private val events: CurrentEventController) : TabComponent.TabItem {
    override fun title(): n<CharSequence> {
        return events.event()
                .k(EventSettingsMapper.instance)
                .h(h<EventSettings, CharSequence> {
                    val title = it.settings?.questions?.title
                    if (title.isNullOrEmpty()) context.getString(R.string.session_tab_questions) else title
                })

    }

    private class EventSettingsMapper private constructor() : h<EventState, n<EventSettings>> {
        override fun apply(currentEvent: EventState): n<EventSettings> {
            return getSettings(currentEvent)
        }

        fun getSettings(currentEvent: EventState): n<EventSettings> {
            return currentEvent.settings
        }

        companion object {
            val instance = EventSettingsMapper()
        }
    }
}
