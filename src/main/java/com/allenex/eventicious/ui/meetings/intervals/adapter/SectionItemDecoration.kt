/*
 * Sets vertical spacing for each row type by looking items up in the adapter's data source.
 * Headers and days get 16dp above them and the add placeholder 12dp. Intervals get 16dp when the
 * previous row is not an interval and 8dp within a run of intervals. The last row gets 80dp below
 * it, and any other type gets no top offset.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.util.DimensionUtils
import com.allenex.eventicious.ui.meetings.intervals.IntervalsSettings
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem

class SectionItemDecoration(private val dataSource: ModularAdapter.DataSource<ModularItem>) : RecyclerView.ItemDecoration() {
    private val headerTopOffset = DimensionUtils.dpToPx(16f)
    private val firstIntervalTopOffset = DimensionUtils.dpToPx(16f)
    private val intervalTopOffset = DimensionUtils.dpToPx(8f)
    private val dayTopOffset = DimensionUtils.dpToPx(16f)
    private val addButtonTopOffset = DimensionUtils.dpToPx(12f)
    private val bottomOffset = DimensionUtils.dpToPx(80f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val pos = parent.getChildAdapterPosition(view)
        // Views that are being removed or not yet bound report a negative adapter position, so
        // they are left without offsets.
        if (pos < 0) return
        val item = dataSource.getItem(pos)

        when {
            item is IntervalsSettings.ListItem.Header -> outRect.top = headerTopOffset
            item is IntervalsSettings.ListItem.Interval -> {
                // An interval at position 0 has no previous row, so it takes the 8dp branch.
                if (pos > 0 && dataSource.getItem(pos - 1) !is IntervalsSettings.ListItem.Interval)
                    outRect.top = firstIntervalTopOffset
                else
                    outRect.top = intervalTopOffset
            }
            item is IntervalsSettings.ListItem.Day -> outRect.top = dayTopOffset
            item is IntervalsSettings.ListItem.Placeholder -> outRect.top = addButtonTopOffset
        }

        if (pos == dataSource.getItemCount() - 1) outRect.bottom = bottomOffset
    }
}
