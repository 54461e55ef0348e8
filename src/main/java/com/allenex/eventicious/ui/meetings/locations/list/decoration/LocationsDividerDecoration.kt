/*
 * Draws thin dividers between adjacent location rows in a RecyclerView and adds a top gap above
 * local-header and empty items, so that groups of rows stand apart. getItemOffsets looks up each
 * child's item in the adapter data source to decide its spacing. onDraw reads each row's decorated
 * bounds from the layout manager and places the shared drawable just below them.
 */
package com.allenex.eventicious.ui.meetings.locations.list.decoration

import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.allenex.eventicious.ui.common.util.DimensionUtils
import com.allenex.eventicious.ui.meetings.locations.list.LocationsSelection
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem

class LocationsDividerDecoration(
    private val dataSource: ModularAdapter.DataSource<ModularItem>,
    color: Int
) : RecyclerView.ItemDecoration() {
    /**
     * The sizes are converted to pixels once, when the decoration is built, and reused on every
     * draw.
     */
    private val dividerHeight = DimensionUtils.dpToPx(0.5f)
    private val leftInset = DimensionUtils.dpToPx(16f)
    private val topSpacing = DimensionUtils.dpToPx(16f)
    private val dividerDrawable = ColorDrawable(color)
    /**
     * A scratch rect reused on each draw pass, so that onDraw allocates nothing per row.
     */
    private val boundsRect = Rect()

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // With no layout manager there are no decorated bounds to measure, so nothing is drawn.
        val layoutManager = parent.layoutManager ?: return
        canvas.save()
        // A divider goes under every location row that is followed by another location row
        for (i in 1..parent.childCount) {
            val view = parent.getChildAt(i)
            if (view is LocationItemView) {
                if (parent.childCount > i + 1 && parent.getChildAt(i + 1) is LocationItemView) {
                    layoutManager.getDecoratedBoundsWithMargins(view, boundsRect)
                    // The divider is indented by leftInset from the row's left edge and starts at
                    // the bottom of the row's bounds, margins included, so it sits beneath the
                    // whole footprint and spans dividerHeight pixels.
                    dividerDrawable.setBounds(view.left + leftInset, boundsRect.bottom, view.right, boundsRect.bottom + dividerHeight)
                    dividerDrawable.draw(canvas)
                }
            }
        }
        canvas.restore()
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val adapterPosition = parent.getChildAdapterPosition(view)
        // A view that is being removed or is not yet bound has no adapter position (-1); returning
        // early avoids looking that position up in the data source.
        if (adapterPosition < 0) {
            return
        }
        when (dataSource.getItem(adapterPosition)) {
            is LocationsSelection.LocationItem.LocalHeaderItem, is LocationsSelection.LocationItem.EmptyItem -> {
                // A header at position 3 gets topSpacing above it, while one at position 0 gets no
                // gap at the top of the list.
                if (adapterPosition != 0) {
                    outRect.top = topSpacing
                }
            }
        }
    }
}
