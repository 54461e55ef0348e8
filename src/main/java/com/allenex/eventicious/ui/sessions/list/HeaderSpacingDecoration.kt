/*
 * Adds spacing around every item that the header provider puts in a section, so each section reads
 * as a padded block with a wider gap after its last item.
 */
package com.allenex.eventicious.ui.sessions.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.header.HeaderProvider
import com.allenex.eventicious.ui.common.util.DimensionUtils

internal class HeaderSpacingDecoration(private val headers: HeaderProvider) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // Items outside any section (null range) leave outRect untouched. For a section spanning
        // 3..5, item 3 gets 8dp on top and 3dp below, item 4 gets 2dp and 3dp, and item 5 gets 2dp
        // and 16dp. A one-item range 7..7 gets 8dp and 16dp. Left and right are always 8dp.
        headers.getRange(position)
                ?.let { range ->
                    outRect.set(
                            baseSpacing,
                            if (range.start == position) firstSpacing else smallSpacing,
                            sessionSpacing,
                            if (range.endInclusive == position) lastSpacing else headerSpacing
                    )
                }
    }

    private val baseSpacing = DimensionUtils.dpToPx(8f)
    private val sessionSpacing = baseSpacing
    private val smallSpacing = DimensionUtils.dpToPx(2f)
    private val headerSpacing = DimensionUtils.dpToPx(3f)
    private val firstSpacing = baseSpacing
    private val lastSpacing = DimensionUtils.dpToPx(16f)
}
