/*
 * A compact day cell that shows the weekday abbreviation and the day of month on a container whose
 * background tint reflects the day's status. Selection keeps the standard selected state and also
 * fades the divider. Each setter updates one aspect independently, which lets DayDelegate apply
 * partial payload updates.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.allenex.eventicious.ui.common.util.ViewUtils
import com.allenex.eventicious.ui.common.widget.TextView
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.ptfrussia.R

class DayView constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : ConstraintLayout(context, attrs, defStyleAttr) {
    private val dayNameView: TextView
    private val dayDigitView: TextView
    private val dividerView: View
    private val containerView: View


    init {
        layoutParams = ConstraintLayout.LayoutParams(-2, -2)

        ConstraintLayout.inflate(context, R.layout.i_meeting_day, this)

        dayNameView = findViewById(R.id.networking_day_name)
        dayDigitView = findViewById(R.id.networking_day_digit)
        dividerView = findViewById(R.id.networking_day_divider)
        containerView = findViewById(R.id.networking_day_container)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        // A selected day dims its divider to 30% opacity, and an unselected day shows it fully
        // opaque.
        dividerView.alpha = if (selected) 0.3f else 1f
    }

    fun setDate(date: Date) {
        // Dates are read in GMT, so the cell shows the UTC calendar day. For example, 23:00 UTC on
        // the 5th shows 5 even where local time is already the 6th.
        val calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"))
        calendar.time = date
        dayNameView.text = calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault())
        dayDigitView.text = calendar[Calendar.DAY_OF_MONTH].toString()
    }

    fun setStatus(status: IntervalsSettings.Status) {
        // Only EMPTY gets the empty tint, and the other three statuses share the default tint. The
        // when is exhaustive, so a new Status value must be handled here.
        when(status) {
            IntervalsSettings.Status.EMPTY -> ViewUtils.setBackgroundTint(containerView, ContextCompat.getColorStateList(context, R.color.meeting_day_tint_empty))
            IntervalsSettings.Status.FULL,
            IntervalsSettings.Status.DEFAULT_FULL,
            IntervalsSettings.Status.CUSTOM -> ViewUtils.setBackgroundTint(containerView, ContextCompat.getColorStateList(context, R.color.meeting_day_tint_default))
        }
    }
}
