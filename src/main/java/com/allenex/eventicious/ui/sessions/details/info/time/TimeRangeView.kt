/*
 * Turns a session's start and end dates into one line of text. On construction it inflates
 * i_session_time and finds the text view. setRange then fills session_duration_format with the
 * start's day and month, the start time and the end time. All three values are formatted in GMT.
 */
package com.allenex.eventicious.ui.sessions.details.info.time

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.text.TimeFormat
import ru.ptfrussia.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TimeRangeView constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Both formatters are set to GMT, so each date shows its GMT clock time whatever the device's
     * zone is; keeping the zones equal keeps the day and the times consistent with each other.
     */
    private val timeFormat: DateFormat = TimeFormat(context, R.string.dateformat_time_12h_am, R.string.dateformat_time_24h).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    /**
     * The day-month pattern is read from resources and uses the default locale as it was when this
     * view was built.
     */
    private val dayMonthFormat: DateFormat = SimpleDateFormat(resources.getString(R.string.dateformat_day_month), Locale.getDefault()).apply {
        timeZone = TimeZone.getTimeZone("GMT")
    }

    private val valueView: TextView

    init {
        ConstraintLayout.inflate(getContext(), R.layout.i_session_time, this)
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        valueView = findViewById(R.id.session_time_value)
    }

    fun setRange(startDate: Date, endDate: Date) {
        // The arguments go in order: start day-month, start time, end time. capitalize()
        // upper-cases only the first character, so a result that begins with a lowercase day or
        // month name gets a capital first letter.
        valueView.text = resources.getString(
                R.string.session_duration_format,
                dayMonthFormat.format(startDate),
                timeFormat.format(startDate),
                timeFormat.format(endDate)
        ).capitalize()
    }
}
