/*
 * A full-width row that shows one time interval as text. Start and end are formatted with a time
 * format built from a 12-hour and a 24-hour pattern, then placed into the range format string.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import com.allenex.eventicious.text.createTimeFormat
import java.util.Date
import java.util.TimeZone
import android.widget.TextView
import ru.ptfrussia.R

class IntervalView constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    /**
     * The format works in GMT, matching DayView, so times show as UTC clock times rather than
     * device-local ones.
     */
    private val timeFormat = context.createTimeFormat(R.string.dateformat_time_12h_am, R.string.dateformat_time_24h, TimeZone.getTimeZone("GMT"))
    private val rangeView: TextView


    init {
        layoutParams = ConstraintLayout.LayoutParams(-1, -2)

        ConstraintLayout.inflate(context, R.layout.i_meeting_interval, this)

        rangeView = findViewById(R.id.meeting_interval_text)
    }

    fun setRange(start: Date, end: Date) {
        rangeView.text = String.format(resources.getString(R.string.rangeformat_interval, timeFormat.format(start), timeFormat.format(end)))
    }
}
