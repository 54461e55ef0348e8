/*
 * Performs a one-time initial scroll of a horizontal list when the adapter reports a full data
 * change. Each onChanged adds a pre-draw listener that waits until the first child has a height
 * and then removes itself. It then either plays a scroll hint for a selected item or smoothly
 * centres the first dismissible item. The hint is considered only on the first pass and only when
 * retryEnabled is set; later changes go straight to centring.
 */
package com.allenex.eventicious.ui.sessions.common.scroll

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.allenex.eventicious.ui.common.Dismissible
import com.allenex.eventicious.ui.common.util.ViewAnimations
import com.minyushov.adapter.ModularAdapter
import com.minyushov.adapter.ModularItem

class InitialScrollObserver(private val recyclerView: RecyclerView,
                            private val dataSource: ModularAdapter.DataSource<ModularItem>,
                            private val retryEnabled: Boolean)
    : RecyclerView.AdapterDataObserver() {

    /**
     * True until the first laid-out pass; after that the selected-item hint is never tried again.
     */
    private var pending = true

    override fun onChanged() {
        // Waits until the first child has been laid out before scrolling
        recyclerView.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // Until a child with non-zero height exists, the listener stays registered and
                // frames draw normally.
                if (recyclerView.childCount > 0) {
                    val firstChild = recyclerView.getChildAt(0)
                    if (firstChild.height > 0) {
                        recyclerView.viewTreeObserver.removeOnPreDrawListener(this)

                        val rvWidth = recyclerView.width
                        val llm = recyclerView.layoutManager as? LinearLayoutManager
                        if (llm != null) {
                            if (pending && recyclerView.childCount != 0) {
                                pending = false
                                if (retryEnabled && tryScrollToSelected(llm, rvWidth)) {
                                    return true
                                }
                            }
                            scrollToFirstEnabled(llm, rvWidth)
                        }
                    }
                }
                return true
            }
        })
    }

    /**
     * Returns true only when a selected visible child sits left of the middle, the list is at its
     * left edge and the visible extent fills the width. For example, at width 1080, a selected
     * child centred at 300 qualifies if the list cannot scroll left.
     */
    private fun tryScrollToSelected(llm: LinearLayoutManager, rvWidth: Int): Boolean {
        for (i in 0 until llm.childCount) {
            val view = llm.getChildAt(i)
            if (view != null && view.isSelected) {
                val viewCenterX = (view.left + view.right) / 2
                if (viewCenterX < rvWidth / 2
                    && !recyclerView.canScrollHorizontally(-1)
                    && recyclerView.computeHorizontalScrollExtent() >= rvWidth
                ) {
                    ViewAnimations.animateScrollHint(recyclerView)
                    return true
                }
            }
        }

        return false
    }

    private fun scrollToFirstEnabled(llm: LinearLayoutManager, rvWidth: Int) {
        if (recyclerView.translationX != 0f) {
            recyclerView.translationX = 0f
        }

        val items = dataSource.getItems()
        // Items that are not Dismissible count as not enabled; if none is dismissible, no scroll
        // starts.
        val firstEnabled = items.indexOfFirst { (it as? Dismissible)?.isDismissible ?: false }
        if (firstEnabled != -1) {
            val scroller = CenteringSmoothScroller(recyclerView.context, rvWidth / 2)
            scroller.targetPosition = firstEnabled
            llm.startSmoothScroll(scroller)
        }
    }

}
