/*
 * Builds a horizontal schedule row for a gap between sessions from its own layout. setSession
 * fills the icon, using the calendar drawable as the fallback, then the time range through the
 * shared setTimeRange helper, then the title. Unlike the event and report rows, this row has no
 * star and no listener.
 */
package com.allenex.eventicious.ui.sessions.common.views

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.allenex.eventicious.services.assets.IconResolver
import com.allenex.eventicious.ui.sessions.common.data.SessionFillerItem
import ru.ptfrussia.R

/**
 * A gap of the schedule (registration, lunch): its icon, times and title.
 */
class SessionFillerView(context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int)
    : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val iconView: ImageView
    private val timeView: TextView
    private val titleView: TextView

    init {
        orientation = HORIZONTAL
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        inflate(context, R.layout.i_session_filler, this)

        iconView = findViewById(R.id.session_icon)
        timeView = findViewById(R.id.session_time)
        titleView = findViewById(R.id.session_title)
    }

    fun setSession(item: SessionFillerItem) {
        iconView.setImageResource(IconResolver.getIcon32(item.icon, R.drawable.icon_calendar_32))
        // The helper shows times in GMT, the same way every other session row does.
        timeView.setTimeRange(item.startDate, item.endDate)
        titleView.text = item.title
    }
}
