/*
 * Decides whether the time alert is due: only when settings are neither configured nor already
 * shown. For example, false and false gives true; if either is true, it gives false.
 */
package com.allenex.eventicious.ui.meetings.list

import com.allenex.eventicious.db.room.MeetingsTimeSettings
import io.reactivex.functions.Function

internal object VisibilityFilter : Function<MeetingsTimeSettings, Boolean> {

    override fun apply(it: MeetingsTimeSettings) = !it.isConfigured && !it.isMeetingsAlertShown
}
