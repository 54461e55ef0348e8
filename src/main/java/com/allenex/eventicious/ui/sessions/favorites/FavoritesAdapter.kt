package com.allenex.eventicious.ui.sessions.favorites

import android.view.ViewGroup
import androidx.g.c.a.d
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionEventItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.allenex.eventicious.ui.sessions.common.views.FavoritableView
import com.allenex.eventicious.ui.sessions.common.views.SessionEventView
import com.allenex.eventicious.ui.sessions.common.views.SessionReportView
import com.minyushov.adapter.AdapterDelegate
import com.minyushov.adapter.CompositeAdapter
import com.minyushov.adapter.extensions.DelegateExtension
import ru.ptfrussia.R

class FavoritesAdapter <VH : RecyclerView.ViewHolder, I : ScheduleItem>(
        private val onFavoriteCheckListener: ResultCallback<SessionItem>) : CompositeAdapter<VH, I>() {

    /**
     * Items count as the same report when serverId matches. A report with the same serverId but
     * different contents is updated in place, not removed and re-inserted.
     */
    abstract class ReportItemDelegate : AdapterDelegate<SessionReportItem>(), DelegateExtension<SessionReportItem> {
        override fun createViewHolder(parent: ViewGroup): d<SessionReportView> {
            val view = SessionReportView(parent.context, null, 0, R.style.Eventicious_Sessions_Report_Schedule)
            return d(view)
        }

        override fun areContentsTheSame(oldItem: SessionReportItem, newItem: SessionReportItem) = oldItem == newItem

        override fun areItemsTheSame(oldItem: SessionReportItem, newItem: SessionReportItem) = oldItem.serverId == newItem.serverId

        override fun bindViewHolder(holder: d<SessionReportView>, item: SessionReportItem) {
            holder.a().setSession(item)
        }
    }

    /**
     * Uses the same identity rule as reports: serverId for identity, full equality for contents.
     */
    class SessionItemDelegate : AdapterDelegate<SessionEventItem>() {
        override fun createViewHolder(parent: ViewGroup): d<SessionEventView> {
            val view = SessionEventView(parent.context, null, 0, R.style.Eventicious_Sessions_Event_Schedule)
            return d(view)
        }

        override fun areContentsTheSame(oldItem: SessionEventItem, newItem: SessionEventItem) = oldItem == newItem

        override fun areItemsTheSame(oldItem: SessionEventItem, newItem: SessionEventItem) = oldItem.serverId == newItem.serverId

        override fun bindViewHolder(holder: d<SessionEventView>, item: SessionEventItem) {
            holder.a().setSession(item)
        }
    }

    /**
     * The shared callback goes only to item views that implement FavoritableView. Other views are
     * left as they are.
     */
    override fun c(holder: VH) {
        super.c(holder)

        val view = holder.itemView
        if (view is FavoritableView) {
            view.setOnFavoriteChangeListener(onFavoriteCheckListener)
        }
    }

    /**
     * This undoes what the method above attaches. A holder that passes through here stops sending
     * favorite changes to onFavoriteCheckListener.
     */
    override fun d(holder: VH) {
        super.d(holder)

        val view = holder.itemView
        if (view is FavoritableView) {
            view.setOnFavoriteChangeListener(null)
        }
    }
}
