/*
 * Adds horizontal spacing around day cells: 16dp outside the first and last items and 6dp on each
 * side elsewhere, so neighbouring cells sit 12dp apart.
 */
package com.allenex.eventicious.ui.meetings.intervals.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.util.DimensionUtils

class DayItemDecoration : RecyclerView.ItemDecoration() {
    private val extremeLeft = DimensionUtils.dpToPx(16f)
    private val extremeRight = DimensionUtils.dpToPx(16f)
    private val left = DimensionUtils.dpToPx(6f)
    private val right = DimensionUtils.dpToPx(6f)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // With a single item, position 0 is also the last one, so it gets 16dp on both sides.
        outRect.set(
        if (position == 0) extremeLeft else left, 0,
        if (position == state.itemCount - 1) extremeRight else right, 0)
    }
}
