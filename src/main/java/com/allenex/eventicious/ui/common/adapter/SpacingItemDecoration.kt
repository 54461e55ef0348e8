/*
 * Adds 16dp of space above a RecyclerView item only where its view type differs from the item
 * before it, so runs of one type stay together.
 */
package com.allenex.eventicious.ui.common.adapter

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.util.DimensionUtils

/**
 * A space decoration for RecyclerView items.
 */
class SpacingItemDecoration: RecyclerView.ItemDecoration() {

    private val spacing = DimensionUtils.dpToPx(16f)

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {

        // A view with no adapter position yields -1 and, like position 0, gets no offset.
        val index = parent.getChildAdapterPosition(view)

        // No spacing above the first item.
        if (index <= 0) {
            return
        }

        val adapter = parent.adapter ?: return

        val currentItemViewType = adapter.getItemViewType(index)
        val previousViewType = adapter.getItemViewType(index - 1)

        if (previousViewType != currentItemViewType) {
            outRect.set(0, spacing, 0, 0)
        }
    }
}
