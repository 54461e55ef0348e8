/*
 * Routes the intervals screen through Flow. Opening a day sets an IntervalKey for this event,
 * optionally carrying a selected start and end; going back depends on whether eventScreenKey was
 * given.
 */
package com.allenex.eventicious.ui.meetings.intervals

import android.content.Context
import com.allenex.eventicious.ui.UiServices
import com.allenex.eventicious.ui.common.Screen
import com.allenex.eventicious.ui.meetings.interval.IntervalKey
import flow.Direction
import flow.Flow
import java.util.Date

class FlowRouter(
    private val context: Context,
    private val eventId: Long,
    private val eventScreenKey: Screen?
) :
    IntervalsSettings.Router {

    override fun openInterval(dayId: Long) {
        Flow.get(context).set(IntervalKey(eventId, dayId))
    }

    override fun openIntervalForSelection(dayId: Long, selectedStart: Date, selectedEnd: Date) {
        Flow.get(context).set(IntervalKey(eventId, dayId, selectedStart, selectedEnd))
    }

    override fun goBack() {
        // With a key, the top of history is replaced by it, moving forward; when it is null, the
        // back press goes to the progress service.
        eventScreenKey?.let {
            Flow.get(context).replaceTop(it, Direction.FORWARD)
        } ?: UiServices.from(context).progress.onBackPressed()
    }
}
