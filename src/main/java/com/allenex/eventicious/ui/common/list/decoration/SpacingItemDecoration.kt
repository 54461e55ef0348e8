/*
 * Example: a spacing of 8 insets each item by 8px on every side, leaving 16px between neighbours
 * and 8px along the list's outer edges.
 */
package com.allenex.eventicious.ui.common.list.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Leaves the same space, in pixels, on every side of every item, so the items of a grid stand
 * twice that space apart.
 */
class SpacingItemDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(spacing, spacing, spacing, spacing)
    }
}
