/*
 * Draws one session row with a title, a time range with its day, an optional location and a single
 * line of tags. The row is inflated inside a theme wrapper resolved from
 * contactDetailsSessionTheme, so its layout takes that theme's styles. Both date formats use GMT.
 * The location and a tags spacer take turns being shown.
 */
package com.allenex.eventicious.ui.attendees.details.info.sessions

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Space
import android.widget.TextView
import com.allenex.eventicious.text.TimeFormat
import com.allenex.eventicious.ui.common.util.ThemeAttributes
import com.allenex.eventicious.ui.common.view.TagsView
import com.allenex.eventicious.ui.sessions.common.data.SessionTag
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import ru.ptfrussia.R

/**
 * A view representing a session.
 *
 */
class SessionView @JvmOverloads constructor(context: Context,
                                            attrs: AttributeSet? = null,
                                            defStyleAttr: Int = 0) : FrameLayout(
        ContextThemeWrapper(context,
                ThemeAttributes.resolveResourceId(context, R.attr.contactDetailsSessionTheme)),
        attrs,
        defStyleAttr) {

    /**
     * Both formats are set to GMT, so a Date is formatted by its UTC clock fields rather than in
     * the device time zone.
     */
    private val timeFormat: DateFormat

    private val dateFormat: DateFormat

    private val dateView: TextView

    private val titleView: TextView

    private val locationView: TextView

    private val tagsSpace: Space

    private val tagsView: TagsView

    init {
        // The row is made full width and as tall as its content.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        inflate(getContext(), R.layout.v_attendee_session, this)

        // TimeFormat receives both a 12-hour and a 24-hour pattern resource.
        timeFormat = TimeFormat(context, R.string.dateformat_time_12h_am,
                R.string.dateformat_time_24h).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        dateFormat = SimpleDateFormat(
                getContext().getString(R.string.dateformat_weekday_day_month),
                Locale.getDefault()
        ).apply {
            timeZone = TimeZone.getTimeZone("GMT")
        }

        dateView = findViewById(R.id.contact_session_date)
        titleView = findViewById(R.id.contact_session_title)
        locationView = findViewById(R.id.contact_session_location)
        tagsSpace = findViewById(R.id.contact_session_tags_space)
        tagsView = findViewById(R.id.contact_session_tags)

        // Tags are kept to one line.
        tagsView.setSingleLine(true)
    }

    fun setTitle(title: String) {
        titleView.text = title
    }

    fun setDateRange(startDate: Date, endDate: Date) {
        with(context) {
            // The string receives the start time, the end time and then the start date's day. The
            // end date's day is never shown, so a session that ends after midnight GMT shows only
            // the day it starts.
            dateView.text = getString(
                    R.string.rangeformat_time_day,
                    timeFormat.format(startDate),
                    timeFormat.format(endDate),
                    dateFormat.format(startDate)
            )
        }
    }

    fun setLocation(location: String?) {
        // Location and the tags spacer exclude each other. With a location the spacer collapses;
        // without one it stands in for the location. The old text is only hidden, not cleared.
        if (location != null) {
            locationView.visibility = VISIBLE
            tagsSpace.visibility = GONE

            locationView.text = location

        } else {
            tagsSpace.visibility = VISIBLE
            locationView.visibility = GONE
        }
    }

    fun setTags(tags: List<SessionTag>) {
        tagsView.setTags(tags)
    }
}
