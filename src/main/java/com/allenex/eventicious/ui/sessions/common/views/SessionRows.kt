/*
 * Writes a session's start and end into a text view, using the time patterns from the app's 12h
 * and 24h string resources inside the range format string.
 */
package com.allenex.eventicious.ui.sessions.common.views

import android.widget.TextView
import com.allenex.eventicious.text.TimeFormat
import ru.ptfrussia.R
import java.util.Date
import java.util.TimeZone

/**
 * "start – end" of a session row; times are stored as local event times, so they are shown in GMT.
 */
internal fun TextView.setTimeRange(startDate: Date, endDate: Date) {
    val format = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h).apply {
        // Fixing the zone keeps stored times as they are: a time held as 09:00 GMT shows 09:00
        // whatever the device's zone.
        timeZone = TimeZone.getTimeZone("GMT")
    }
    text = context.getString(R.string.rangeformat_interval, format.format(startDate), format.format(endDate))
}
