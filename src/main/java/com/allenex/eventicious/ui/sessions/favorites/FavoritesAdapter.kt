/*
 * Modular RecyclerView adapter for the favorites list, with one module for report items and one
 * for event items; each module creates its styled view and binds the item to it. The adapter also
 * hands a shared favorite-change callback to any row view that is a FavoritableView while that row
 * is attached to the window, and removes it on detach.
 */
package com.allenex.eventicious.ui.sessions.favorites

import android.view.ViewGroup
import androidx.ext.recyclerview.widget.ViewHolder
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.validation.ResultCallback
import com.allenex.eventicious.ui.sessions.common.data.ScheduleItem
import com.allenex.eventicious.ui.sessions.common.data.SessionEventItem
import com.allenex.eventicious.ui.sessions.common.data.SessionItem
import com.allenex.eventicious.ui.sessions.common.data.SessionReportItem
import com.allenex.eventicious.ui.sessions.common.views.FavoritableView
import com.allenex.eventicious.ui.sessions.common.views.SessionEventView
import com.allenex.eventicious.ui.sessions.common.views.SessionReportView
import com.minyushov.adapter.AdapterModule
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.plugins.ItemClickPlugin
import ru.ptfrussia.R

class FavoritesAdapter <VH : RecyclerView.ViewHolder, I : ScheduleItem>(
        private val onFavoriteCheckListener: ResultCallback<SessionItem>) : ModularAdapter<VH, I>() {

    /**
     * Abstract, so only a subclass can be registered; it also takes on ItemClickPlugin for report
     * rows.
     */
    abstract class ReportItemDelegate : AdapterModule<SessionReportItem, ViewHolder<SessionReportView>>(), ItemClickPlugin<SessionReportItem> {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionReportView> {
            val view = SessionReportView(parent.context, null, 0, R.style.Eventicious_Sessions_Report_Schedule)
            return ViewHolder(view)
        }

        override fun areContentsTheSame(oldItem: SessionReportItem, newItem: SessionReportItem) = oldItem == newItem

        /**
         * Rows are matched by serverId for diffing, and the full equality in areContentsTheSame
         * then decides whether a matched row must be rebound.
         */
        override fun areItemsTheSame(oldItem: SessionReportItem, newItem: SessionReportItem) = oldItem.serverId == newItem.serverId

        override fun onBindViewHolder(holder: ViewHolder<SessionReportView>, item: SessionReportItem) {
            holder.view.setSession(item)
        }
    }

    class SessionItemDelegate : AdapterModule<SessionEventItem, ViewHolder<SessionEventView>>() {
        override fun onCreateViewHolder(parent: ViewGroup): ViewHolder<SessionEventView> {
            val view = SessionEventView(parent.context, null, 0, R.style.Eventicious_Sessions_Event_Schedule)
            return ViewHolder(view)
        }

        override fun areContentsTheSame(oldItem: SessionEventItem, newItem: SessionEventItem) = oldItem == newItem

        /**
         * Same diff rule as the report module: identity by serverId, content by equals.
         */
        override fun areItemsTheSame(oldItem: SessionEventItem, newItem: SessionEventItem) = oldItem.serverId == newItem.serverId

        override fun onBindViewHolder(holder: ViewHolder<SessionEventView>, item: SessionEventItem) {
            holder.view.setSession(item)
        }
    }

    override fun onViewAttachedToWindow(holder: VH) {
        super.onViewAttachedToWindow(holder)

        val view = holder.itemView
        if (view is FavoritableView) {
            // Setting the listener only while attached means off-screen recycled views hold no
            // callback, and each reattach installs it again.
            view.setOnFavoriteChangeListener(onFavoriteCheckListener)
        }
    }

    override fun onViewDetachedFromWindow(holder: VH) {
        super.onViewDetachedFromWindow(holder)

        val view = holder.itemView
        if (view is FavoritableView) {
            // Cleared so a detached view cannot report a favorite change.
            view.setOnFavoriteChangeListener(null)
        }
    }
}
