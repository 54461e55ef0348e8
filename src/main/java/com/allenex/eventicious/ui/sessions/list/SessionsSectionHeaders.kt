/*
 * Supplies sticky day headers for the sessions list: each header is a styled TextView that shows
 * its section's date as day and month.
 */
package com.allenex.eventicious.ui.sessions.list

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import androidx.ext.recyclerview.widget.ViewHolder
import com.allenex.eventicious.text.createDateFormat
import com.allenex.eventicious.ui.common.header.SectionedAdapter
import com.allenex.eventicious.ui.common.adapter.header.createHeaderView
import com.allenex.eventicious.ui.sessions.common.data.SessionDayHeader
import java.util.TimeZone
import ru.ptfrussia.R

class SessionsSectionHeaders(context: Context) : SectionedAdapter<ViewHolder<TextView>>() {

    /**
     * Formatting uses GMT, so a header shows the calendar day of its date in GMT rather than in
     * the device's time zone.
     */
    private val dateFormat =
        context.createDateFormat(R.string.dateformat_day_month, TimeZone.getTimeZone("GMT"))

    override fun onCreateHeaderViewHolder(parent: ViewGroup): ViewHolder<TextView> =
        ViewHolder(parent.createHeaderView(R.style.Eventicious_Theme_StickyHeader_Solid))

    /**
     * When getSection returns null nothing is set, so a recycled header keeps its earlier text; a
     * non-null section of another type makes the cast throw.
     */
    override fun onBindHeaderViewHolder(holder: ViewHolder<TextView>, position: Int) {
        (getSection(position) as SessionDayHeader?)
            ?.let {
                holder.view.text = dateFormat.format(it.date)
            }
    }
}
