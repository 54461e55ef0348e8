/*
 * Supplies the two header levels for a sticky-header session list: a day header shown in a styled
 * TextView and a session-time subheader shown in a SessionTimeHeaderView. Each bind looks up the
 * header object for the given position from BaseHeaderProvider and, if it is present, writes its
 * date or time range into the view.
 */
package com.allenex.eventicious.ui.sessions.favorites

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.ui.common.header.BaseHeaderProvider
import com.allenex.eventicious.ui.common.adapter.header.createHeaderView
import com.allenex.eventicious.ui.sessions.common.data.SessionDayHeader
import com.allenex.eventicious.ui.sessions.common.data.SessionTimes
import com.allenex.eventicious.ui.sessions.common.views.SessionTimeHeaderView
import java.util.TimeZone
import ru.ptfrussia.R

class DateHeaderAdapter(context: Context) : BaseHeaderProvider() {
    /**
     * Built once per adapter and reused for every bind; the GMT zone means the date text follows
     * GMT, not the device's local zone.
     */
    private val dateFormat = context.createDateFormat(R.string.dateformat_weekday_day_month, TimeZone.getTimeZone("GMT"))

    override fun createHeaderViewHolder(parent: ViewGroup): ViewHolder<out TextView> {
        return ViewHolder(createHeaderView(parent, R.style.Eventicious_Theme_StickyHeader_Schedule))
    }

    override fun bindHeader(holder: ViewHolder<TextView>, subheaderPosition: Int) {
        // A null result skips the bind and leaves the recycled view's text as it was.
        val header = getHeader(subheaderPosition) as SessionDayHeader?
        if (header != null) {
            holder.view.text = dateFormat.format(header.date)
        }
    }

    override fun createSessionViewHolder(parent: ViewGroup): ViewHolder<SessionTimeHeaderView> {
        val view = SessionTimeHeaderView(parent.context)
        return ViewHolder(view)
    }

    override fun bindSession(holder: ViewHolder<SessionTimeHeaderView>, subheaderPosition: Int) {
        val times = getSubheader(subheaderPosition) as SessionTimes?
        if (times != null) {
            holder.view.setTimes(times.startDate, times.endDate)
        }
    }
}
