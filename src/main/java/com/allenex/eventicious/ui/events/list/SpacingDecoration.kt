/*
 * Adds spacing around each list item based on where it sits relative to sections. Items get 10dp
 * on both sides, 10dp above the first item of a section, 3dp above the other items after the
 * first, and 3dp below. The item just before a section starts gets 16dp below it instead.
 */
package com.allenex.eventicious.ui.events.list

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.adapter.headers.HeaderProvider
import com.allenex.eventicious.ui.common.util.DimensionUtils

class SpacingDecoration(private val headers: HeaderProvider) : RecyclerView.ItemDecoration() {

    private val edgeSpacing = DimensionUtils.dpToPx(10f).toInt()

    private val endSpacing = edgeSpacing

    private val smallSpacing = DimensionUtils.dpToPx(3f).toInt()

    private val bottomSpacing = smallSpacing

    private val topSpacing = edgeSpacing

    private val headerSpacing = DimensionUtils.dpToPx(16f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val index = parent.getChildAdapterPosition(view)
        val head = headers.getSectionRange(index)
        val next = headers.getSectionRange(index + 1)

        // Example with a section 5..8: index 5 gets 10dp on top, index 6 gets 3dp, and index 0
        // outside any section gets 0.
        val top = when {
            head?.first == index -> topSpacing
            index > 0 -> smallSpacing
            else -> 0
        }

        // A 16dp bottom needs this item outside any section and the next item inside one: with a
        // section 5..8, index 4 gets 16dp and index 8 gets 3dp.
        val bottom = if (head == null && next != null) headerSpacing else bottomSpacing

        outRect.set(edgeSpacing, top, endSpacing, bottom)
    }
}
