/*
 * A vertical grid manager for the menu that chooses its column count and the width it reports from
 * the number of items.
 */
package com.allenex.eventicious.ui.menu

import android.content.Context
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import ru.ptfrussia.R

/**
 * Starts with a single span until updateSpanCount is called.
 */
class MenuLayoutManager(context: Context) : GridLayoutManager(context, 1, RecyclerView.VERTICAL, false) {

    private val largeSpanCount = context.resources.getInteger(R.integer.menu_span_count_large)
    private val smallSpanCount = context.resources.getInteger(R.integer.menu_span_count_small)
    private val gridWidth = context.resources.getDimensionPixelSize(R.dimen.menu_grid_width)
    private val minGridWidth = context.resources.getDimensionPixelSize(R.dimen.menu_grid_min_width)

    private var itemCount = 0

    // Menus with more than nine items use the wider grid.
    fun computeColumnWidth() = if (itemCount > 9) gridWidth else minGridWidth

    /**
     * Reports the chosen grid dimension as the width, and falls back to the real width when that
     * dimension is zero or negative.
     */
    override fun getWidth() = computeColumnWidth().takeIf { it > 0 } ?: super.getWidth()

    fun updateSpanCount(itemsCount: Int) {
        itemCount = itemsCount
        // Uses the same threshold as computeColumnWidth: 10 items select largeSpanCount, while 9
        // select smallSpanCount.
        spanCount = if (itemsCount > 9) largeSpanCount else smallSpanCount
    }

    companion object

}
