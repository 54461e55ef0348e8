/*
 * Maps an event state to its event id, which is used as the key for the schedule-opened flag.
 */
package com.allenex.eventicious.ui.menu

import com.allenex.eventicious.services.content.CurrentEventApi.EventState
import io.reactivex.functions.Function

internal object ScheduleEventIdExtractor : Function<EventState, Long> {

    override fun apply(state: EventState) = state.eventId()
}
